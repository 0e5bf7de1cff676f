package tk.britelin.masipost;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Opened in place of PostViewerActivity for a series of 100 posts or more. It asks for a month and
 * opens the viewer with the extras it was given ("type", "comparator", "data") and that "date".
 */
public class DetailedListingActivity extends AppCompatActivity {

    EditText editDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_detailed_listing);

        editDate = (EditText) findViewById(R.id.editListingDate);
        editDate.setTypeface(MainActivity.custom_font_regular);
        Button buttonListing = (Button) findViewById(R.id.buttonListing);
        buttonListing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editDate.getText().toString().trim().length()==0){
                    Toast.makeText(getApplicationContext(),
                            "No input found", Toast.LENGTH_SHORT).show();
                }else{
                    Intent postViewer = new Intent(v.getContext(), PostViewerActivity.class);
                    postViewer.putExtras(getIntent());
                    // Dots become dashes as in SearchActivity: "03.2016" becomes "03-2016".
                    postViewer.putExtra("date", editDate.getText().toString().replaceAll("\\.","-"));
                    v.getContext().startActivity(postViewer);
                }
            }
        });
    }
}
