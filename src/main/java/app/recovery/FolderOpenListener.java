package app.recovery;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltenor.appmaster.photorecovery.FolderActivity;
import com.jaltenor.appmaster.photorecovery.ListActivity;

public class FolderOpenListener implements View.OnClickListener {
    public final ListActivity.FolderAdapter adapter;
    public final int position;
    public FolderOpenListener(ListActivity.FolderAdapter adapter, int position)
    {
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public void onClick(View v) {
        try {
            Intent intent=new Intent(adapter.outer, FolderActivity.class);


            // An empty folder opens too; FolderActivity then says that no image was found.
            intent.putExtra("position", position);
            // The intent carries only the index, so FolderActivity reads
            // ListActivity.folderImagePaths itself.
            adapter.outer.startActivity(intent);
        }catch (Exception e){
            Toast.makeText(adapter.outer,""+e,Toast.LENGTH_SHORT).show();
        }
    }
}
