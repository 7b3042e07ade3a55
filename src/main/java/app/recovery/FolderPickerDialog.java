/*
 * Dialog for choosing a directory, starting at the external storage root and moving one level in
 * or out at a time. The item-click, back and create-folder handlers share currentPath, depth,
 * currentDir, currentFiles and folderNames. Each one rewrites the path, clears folderNames,
 * refills it with the subdirectory names of the new directory, and calls setAdapter again so the
 * list redraws. The confirm button saves the final currentPath to the "myPrefs" preferences, while
 * cancel only dismisses. onCreate must run before any handler fires, since it looks up the views
 * and builds the adapter that the handlers use.
 */
package app.recovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltenor.appmaster.photorecovery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FolderPickerDialog extends Dialog {

    /**
     * Path of the listed directory. Entering a folder appends "/name/", so below the start the
     * path ends with a slash, which the back handler relies on.
     */
    public String currentPath;
    public TextView pathText;
    /**
     * Number of folders entered since opening. Back does nothing at 0, so the user cannot climb
     * above the starting storage path.
     */
    public int depth=0;
    public File currentDir;
    public File[] currentFiles;
    /**
     * Backing list of the single ArrayAdapter. Every handler clears and refills it in place rather
     * than building a new adapter.
     */
    public List<String> folderNames=new ArrayList<String>();
    public ArrayAdapter<String> adapter;
    public ListView folderList;

    public FolderPickerDialog(Activity activity) {
        super(activity);

        currentPath = Environment.getExternalStorageDirectory().toString();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the window background transparent so only the custom layout's own shapes show;
        // requireNonNull fails at once if the dialog has no window.
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.customdialog);


        Button confbtn=findViewById(R.id.confrom_btn);
        Button btnCancel=findViewById(R.id.btn_cancel);
        pathText=findViewById(R.id.path_text);
        RelativeLayout loutBack=findViewById(R.id.lout_back);
        RelativeLayout loutAdd=findViewById(R.id.lout_add);

        folderList =findViewById(R.id.list);

        pathText.setText(currentPath);

        currentDir=new File(currentPath);
        // listFiles returns null for a missing or unreadable directory, and the null check then
        // leaves the list empty instead of crashing.
        currentFiles=currentDir.listFiles();

        if(currentFiles!=null) {
            for (File file : currentFiles) {

                if (file.isDirectory()) {
                    folderNames.add(file.getName());
                }
            }
        }

        adapter=new ArrayAdapter<String>(getContext(),R.layout.dialog_item,folderNames);

        folderList.setAdapter(adapter);
        folderList.setOnItemClickListener(new FolderItemClickListener());


        loutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going up strips the last path segment by counting characters back from the end.
                // Example: for "/storage/emulated/0/DCIM/" the loop scans M, I, C and D, then
                // finds "/". That gives slashNo = 1 + 4 + 1 = 6, and removing 6 characters leaves
                // "/storage/emulated/0".
                if (depth!=0) {
                    depth--;
                    int slashNo = 1;
                    // Starts one character before the end to skip the trailing slash, which the
                    // initial slashNo of 1 already counts.
                    int lenghNo=currentPath.length()-2;
                    for (int i = lenghNo; i >=0; i--) {

                        if (String.valueOf(currentPath.charAt(i)).equals("/")) {
                            slashNo++;
                            break;
                        }
                        else
                        {
                            slashNo++;
                        }
                    }


                    currentPath = currentPath.substring(0, currentPath.length() - slashNo);

                    pathText.setText(currentPath);

                    folderNames.clear();
                    currentDir = new File(currentPath);
                    currentFiles = currentDir.listFiles();

                    if (currentFiles != null) {
                        for (int i = 0; i < currentFiles.length; i++) {

                            if (currentFiles[i].isDirectory()) {
                                folderNames.add(currentFiles[i].getName());
                            }
                        }
                    }

                    // Setting the same adapter again makes the ListView redraw from the refilled
                    // folderNames.
                    folderList.setAdapter(adapter);
                }
            }
        });


        loutAdd.setOnClickListener(new CreateFolderListener());


        confbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each put is committed synchronously before the dialog closes; isChecked and
                // d_path in "myPrefs" record the chosen folder.
                SharedPreferences prefs = getContext().getSharedPreferences(
                        "myPrefs", Context.MODE_PRIVATE);


                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("isChecked",true);
                editor.commit();
                editor.putString("d_path",currentPath);
                editor.commit();

                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public class FolderItemClickListener implements AdapterView.OnItemClickListener
    {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            depth++;
            // Nested entries produce a doubled slash, such as "/storage/emulated/0/DCIM//Camera/",
            // which java.io.File collapses. The back handler then strips "/Camera/" and restores
            // the previous string exactly.
            currentPath = currentPath+"/"+parent.getItemAtPosition(position)+"/";
            pathText.setText(currentPath);
            folderNames.clear();

            currentDir=new File(currentPath);
            currentFiles=currentDir.listFiles();

            if (currentFiles != null) {
                for (File file : currentFiles) {

                    if (file.isDirectory()) {
                        folderNames.add(file.getName());
                    }
                }
            }

            folderList.setAdapter(adapter);

        }
    }

    public class CreateFolderListener implements DialogInterface.OnClickListener, View.OnClickListener
    {
        public void onClick(DialogInterface dialog, int which) {
        }

        public void onClick(View v) {
            AlertDialog.Builder createDialog = new AlertDialog.Builder(getContext());
            createDialog.setTitle("Create folder");
            // The folder name is fixed as "sample"; the prompt never asks for another.
            createDialog.setMessage("Create a new folder with name "+"sample"+"?");
            createDialog.setCancelable(true);
            createDialog.setPositiveButton("Ok", new ConfirmCreateListener());
            createDialog.setNegativeButton("Cancel", new CancelListener());
            createDialog.create().show();
        }

        public class ConfirmCreateListener implements DialogInterface.OnClickListener
        {
            public void onClick(DialogInterface dialog, int which) {

                File create=new File(currentPath,"sample");

                boolean success = false;

                // success stays false both when the folder already exists and when mkdir fails, so
                // either case shows the "Already Exist" toast.
                if (!create.exists())
                {
                    success = create.mkdir();
                }

                if(success)
                {
                    folderNames.clear();
                    currentDir=new File(currentPath);
                    currentFiles=currentDir.listFiles();

                    for(File file:currentFiles)
                    {
                        if(file.isDirectory())
                        {
                            folderNames.add(file.getName());
                        }
                    }

                    folderList.setAdapter(adapter);
                }
                else
                {
                    Toast.makeText(getContext(), "Already Exist", Toast.LENGTH_LONG).show();
                }

                // Closes only the confirmation prompt; the picker stays open on the refreshed
                // directory.
                dialog.cancel();
            }
        }

        public class CancelListener implements DialogInterface.OnClickListener
        {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }
    }
}
