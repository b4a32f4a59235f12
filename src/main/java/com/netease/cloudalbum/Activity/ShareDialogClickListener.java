/*
 * Positive button of the share dialog. It launches ShareToSNSActivity with the file-transfer
 * source, an image address and a page address, passes null for the other three arguments, and
 * ignores the button index.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class ShareDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    final LoadUserListTask task;
    
    ShareDialogClickListener(LoadUserListTask task)
    {
        super();
        this.task = task;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        
        ShareToSNSActivity.launch(
                task.activity,
                ShareToSNSActivity.SOURCE_FILE,
                null,
                "http://photo.example/photo/image/android/filetransferweibo.png",
                null,
                "http://photo.example/cloudphotos/",
                null);
        
    }
}
