/*
 * Collects title, content and date search terms and, when at least one is filled in, opens
 * PostViewerActivity in "GetSearchPosts" mode with the text as extras. On its first launch it
 * shows a one-time hint and records that in the "Search" preferences.
 */
package tk.britelin.masipost;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SearchActivity extends AppCompatActivity {

    EditText editTitles, editContent, editDate;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        prefs = getSharedPreferences("Search",MODE_PRIVATE);
        int firstTime = prefs.getInt("FirstTime",0);

        // Clicks on the shared status view from MainActivity are routed to this activity's retry
        // while it is in front.
        MainActivity.Status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry(MainActivity.Status);
            }
        });

        // FirstTime stays 0 until showDialog stores 1.
        if(firstTime == 0){
            showDialog();
        }

        editTitles = (EditText) findViewById(R.id.editSearchTitle);
        editContent = (EditText) findViewById(R.id.editSearchContent);
        editDate = (EditText) findViewById(R.id.editSearchDate);
        editTitles.setTypeface(MainActivity.custom_font_regular);
        editContent.setTypeface(MainActivity.custom_font_regular);
        editDate.setTypeface(MainActivity.custom_font_regular);
        final Button buttonSearch = (Button) findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Each field is trimmed only for this emptiness check; the extras below carry the
                // untrimmed text.
                if(editTitles.getText().toString().trim().length()==0 &&
                        editContent.getText().toString().trim().length()==0 &&
                        editDate.getText().toString().trim().length()==0){
                    Toast.makeText(getApplicationContext(),
                            "No input found", Toast.LENGTH_SHORT).show();
                }else{
                    Intent postViewer = new Intent(v.getContext(), PostViewerActivity.class);
                    postViewer.putExtra("type", "GetSearchPosts");
                    // Every space becomes an underscore, so "hello world" is sent as
                    // "hello_world".
                    postViewer.putExtra("title",editTitles.getText().toString().replaceAll(" ","_"));
                    postViewer.putExtra("content",editContent.getText().toString().replaceAll(" ","_"));
                    // The pattern is an escaped dot, so only literal dots become dashes, not every
                    // character.
                    postViewer.putExtra("date",editDate.getText().toString().replaceAll("\\.","-"));
                    v.getContext().startActivity(postViewer);
                }

            }
        });

    }


    void showDialog(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment dial = HintFragment.newInstance("Search any post with our filter by title, by content or by month it had been published!");
        dial.show(ft,"dialog");
        // The editor is created only here, because this is the one place that writes to these
        // preferences.
        editor = prefs.edit();
        editor.putInt("FirstTime",1);
        editor.commit();
    }

    public void retry(View v){}
}
