/*
 * Shows a frameless, titleless dialog with a title, the hint text passed to newInstance, and a
 * button that closes it. Both texts use the typefaces MainActivity keeps in static fields, so
 * MainActivity.onCreate must have run first.
 */
package tk.britelin.masipost;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class HintFragment extends DialogFragment {


    /**
     * The text travels in the arguments so it is still there when the system recreates the
     * fragment, which it does through the no-argument constructor.
     */
    static HintFragment newInstance(String hintText) {
        HintFragment f = new HintFragment();

        // Supply the hint text as an argument.
        Bundle args = new Bundle();
        args.putString("hintText", hintText);
        f.setArguments(args);

        return f;

    }


    /**
     * The style must be set before the dialog is created, which happens before onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Drops the dialog's title bar; the feature must be requested before the dialog's content
        // is set, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.hint_layout, container,false);
        TextView hintTitle = (TextView)rootView.findViewById(R.id.textViewHint);
        TextView hintText = (TextView)rootView.findViewById(R.id.textViewDetails);
        Button hintButton = (Button)rootView.findViewById(R.id.buttonhint);


        hintTitle.setTypeface(MainActivity.custom_font_head);
        hintText.setTypeface(MainActivity.custom_font_regular);



        hintText.setText(getArguments().getString("hintText"));

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });



        return rootView;
    }
}
