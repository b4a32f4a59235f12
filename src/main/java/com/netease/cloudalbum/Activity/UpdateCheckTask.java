/*
 * Checks for an app update off the UI thread. The background step fetches the response through
 * UpdateHelper, and the UI step dismisses the waiting dialog before handing that response to
 * UpdateHelper to act on; both calls pass true as their flag.
 */
package com.netease.cloudalbum.Activity;

import android.os.AsyncTask;

import com.netease.cloudalbum.update.UpdateHelper;

import org.apache.http.HttpResponse;

class UpdateCheckTask extends AsyncTask<Void, Void, HttpResponse>
{
    
    final GAlbumSetNewActivity activity;
    
    UpdateCheckTask(GAlbumSetNewActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    protected HttpResponse fetchUpdate(Void... params)
    {
        return UpdateHelper.fetchUpdateResponse(activity, true);
    }
    
    protected void onUpdateFetched(HttpResponse response)
    {
        activity.dismissWaiting();
        UpdateHelper.handleUpdateResponse(response, activity, true);
        
    }
    
    @Override
    protected HttpResponse doInBackground(Void... params)
    {
        return fetchUpdate(params);
    }
    
    @Override
    protected void onPostExecute(HttpResponse result)
    {
        onUpdateFetched(result);
    }
}
