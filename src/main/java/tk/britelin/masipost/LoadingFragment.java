/*
 * Shows a frameless, titleless dialog with a loading message and no controls, so it goes away only
 * when the code that showed it dismisses it or the user cancels it.
 */
package tk.britelin.masipost;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class LoadingFragment extends DialogFragment {



    /**
     * Takes no arguments; the layout supplies the message text.
     */
    static LoadingFragment newInstance() {
        LoadingFragment f = new LoadingFragment();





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

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.loading_layout, container,false);

        TextView tx = (TextView)rootView.findViewById(R.id.textViewLoading);

        // Uses MainActivity's static heading typeface, which is loaded only once
        // MainActivity.onCreate has run.
        tx.setTypeface(MainActivity.custom_font_head);





        return rootView;
    }
}
