/*
 * Presents one button that opens a four-choice dialog, then starts CoCurricularDetails for the
 * chosen category with six extras that say where that screen fetches its data. The categories
 * differ only in those extras. Three describe the image list: its endpoint, image base path and
 * JSON array key. The other three describe the activity list in the same way. The option labels
 * are also what onClick compares against, so renaming an option means changing both places.
 */
package com.pelsator.strargroup.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.pelsator.strargroup.R;

public class CoCurricularActivity extends BaseActivity {

    Button btncocirricular, mainbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_curricular);

        btncocirricular = (Button)findViewById(R.id.cocirricular);

        btncocirricular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectActivity();


            }
        });
    }

    private void selectActivity() {

        // The order here sets both the order shown in the dialog and the index passed to onClick.
        final CharSequence[] options = { "Activities", "Day Celebration", "Monthly Plan","Festivals"};

        AlertDialog.Builder builder = new AlertDialog.Builder(CoCurricularActivity.this);

        builder.setTitle("Select Activity");

        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped index is mapped back to its label and compared by text; a label that
                // matches no branch starts nothing.
                if (options[item].equals("Activities")) {

                    Intent intent = new Intent(CoCurricularActivity.this, CoCurricularDetails.class);
                    // imgdataurl, imagepath and objimgname drive the slider in
                    // CoCurricularDetails. objimgname is the JSON array key and also selects the
                    // screen title, and each image URL is imagepath plus the Image field.
                    intent.putExtra("imgdataurl", "https://school-app.example/webservice/WebServiceAndroid.asmx/GetCo_ActivityImage");
                    intent.putExtra("imagepath","https://school-app.example/assets/Activity/");
                    intent.putExtra("objimgname","Activity_Image");
                    // activityname, newimgpath and objname drive the card list: activityname is
                    // the endpoint, objname the JSON array key, and newimgpath the prefix for each
                    // card image.
                    intent.putExtra("activityname","https://school-app.example/webservice/WebServiceAndroid.asmx/GetNew_Activity");
                    intent.putExtra("newimgpath","https://school-app.example/assets/Acti_Image/");
                    intent.putExtra("objname","New_Activity");
                    startActivity(intent);
                } else if (options[item].equals("Day Celebration")) {
                    Intent intent = new Intent(CoCurricularActivity.this, CoCurricularDetails.class);
                    intent.putExtra("imgdataurl", "https://school-app.example/webservice/WebServiceAndroid.asmx/GetDay_ActivityImage");
                    // The folder name carries an encoded space (%20), since this path is joined to
                    // image names with no further encoding.
                    intent.putExtra("imagepath","https://school-app.example/assets/Day%20Activity/");
                    intent.putExtra("objimgname","Day_Image");
                    intent.putExtra("activityname","https://school-app.example/webservice/WebServiceAndroid.asmx/GetNew_Day");
                    intent.putExtra("newimgpath","https://school-app.example/assets/Computer/");
                    intent.putExtra("objname","New_Day");
                    startActivity(intent);
                } else if (options[item].equals("Monthly Plan")) {
                    Intent intent = new Intent(CoCurricularActivity.this, CoCurricularDetails.class);
                    intent.putExtra("imgdataurl", "https://school-app.example/webservice/WebServiceAndroid.asmx/Getmonth_ActivityImage");
                    intent.putExtra("imagepath","https://school-app.example/assets/A_Month/");
                    intent.putExtra("objimgname","Month_Image");
                    intent.putExtra("activityname","https://school-app.example/webservice/WebServiceAndroid.asmx/GetNew_Month");
                    intent.putExtra("newimgpath","https://school-app.example/assets/Dance_Image/");
                    intent.putExtra("objname","New_Month");
                    startActivity(intent);
                } else if (options[item].equals("Festivals")) {
                    Intent intent = new Intent(CoCurricularActivity.this, CoCurricularDetails.class);
                    intent.putExtra("imgdataurl", "https://school-app.example/webservice/WebServiceAndroid.asmx/GetFestival_ActivityImage");
                    intent.putExtra("imagepath","https://school-app.example/assets/Festival/");
                    intent.putExtra("objimgname","Festival_Image");
                    intent.putExtra("activityname","https://school-app.example/webservice/WebServiceAndroid.asmx/GetNew_Festival");
                    intent.putExtra("newimgpath","https://school-app.example/assets/Fes_Image/");
                    intent.putExtra("objname","New_Festival");
                    startActivity(intent);
                }
            }

        });
        builder.show();

    }
}
