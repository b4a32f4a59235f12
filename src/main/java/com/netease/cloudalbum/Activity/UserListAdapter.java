/*
 * Builds the rows of the file-transfer device list. The activity's localUser entry gets one cached
 * row with the login-username text and a help icon that opens the guide. Every other device gets a
 * reusable row, bound with its user name, brand and product text, and an avatar. getView chooses
 * between the two kinds of row and rebuilds a recycled view when its holder is missing or belongs
 * to the local-user layout.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.filetransfer.DeviceInfo;
import com.netease.cloudalbum.filetransfer.DeviceType;
import com.netease.util.StringUtils;

class UserListAdapter extends BaseRecordAdapter
{
    private final LayoutInflater inflater;
    
    private Context context;
    
    final FileTransferUserListActivity activity;
    
    /**
     * Created on the first request for the local user and returned unchanged afterwards; it is
     * never rebound.
     */
    private View emptyItemView;
    
    public UserListAdapter(FileTransferUserListActivity activity, Context context)
    {
        super();
        this.activity = activity;
        
        this.context = context;
        
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * The holder is marked isNewLayout false, so if this view later comes back as convertView,
     * getView builds a device row instead of reusing it.
     */
    private View createDisabledItemView(ViewGroup parent, int position, DeviceInfo item)
    {
        View view = inflater.inflate(R.layout.filetransfer_user_list_userinfo_item, parent, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.filetransfer_userinfo_help);
        imageView.setOnClickListener(new UserListHelpClickListener(this));
        
        UserListViewHolder vh = new UserListViewHolder(this);
        vh.isNewLayout = false;
        vh.usernameView = (TextView)view.findViewById(R.id.filetransfer_userinfo_username);
        vh.usernameView.setText(context.getString(R.string.filetransfer_userinfo_login_username, item.getUserName()));
        view.setTag(vh);
        return view;
    }
    
    private void bindItem(int position, View view)
    {
        DeviceInfo item = (DeviceInfo)getItem(position);
        if (item == null)
            return;
        
        UserListViewHolder vh = (UserListViewHolder)view.getTag();
        vh.usernameView.setText(item.getUserName());
        
        // Apple device types hide the brand line, show a fixed product name and use the iPhone
        // avatar.
        if (item.getDeviceType() == DeviceType.iphone || item.getDeviceType() == DeviceType.ipod
                || item.getDeviceType() == DeviceType.ipad)
        {
            vh.brandView.setVisibility(View.GONE);
            vh.productView.setText(item.getDeviceType() == DeviceType.iphone ? context.getString(R.string.iphone) : (item.getDeviceType() == DeviceType.ipad ? context.getString(R.string.ipad)
                    : context.getString(R.string.ipod)));
            
            vh.avatarView.setImageResource(R.drawable.filetransfer_user_avatar_iphone);
        }
        else
        {
            // Other devices take the brand from nameParts[0] and the product from nameParts[1], so
            // the array needs at least two entries.
            String nameParts[] = item.getNameParts();
            vh.brandView.setText(nameParts[0]);
            vh.brandView.setVisibility(View.VISIBLE);
            
            if (StringUtils.isNotEmpty(nameParts[1]))
            {
                vh.productView.setText(nameParts[1]);
            }
            else
            {
                // An empty product clears the text, so a recycled row does not keep the previous
                // device's product.
                vh.productView.setText("");
            }
            vh.avatarView.setImageResource(R.drawable.filetransfer_user_avatar_android);
        }
    }
    
    public View createItemView(ViewGroup parent, View convertView)
    {
        // Inflates a fresh view when convertView lacks the brand view, as the local-user row does.
        if (convertView == null || convertView.findViewById(R.id.filetransfer_user_device_android_brand) == null)
            convertView = inflater.inflate(R.layout.filetransfer_user_list_item, parent, false);
        
        // A new holder is made even for a reused view, and it replaces the old tag.
        UserListViewHolder vh = new UserListViewHolder(this);
        vh.isNewLayout = true;
        
        vh.usernameView = (TextView)convertView.findViewById(R.id.filetransfer_user_device_username);
        vh.brandView = (TextView)convertView.findViewById(R.id.filetransfer_user_device_android_brand);
        vh.productView = (TextView)convertView.findViewById(R.id.filetransfer_user_device_android_product);
        vh.avatarView = (ImageView)convertView.findViewById(R.id.filetransfer_user_device_avatar);
        
        convertView.setTag(vh);
        return convertView;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DeviceInfo item = (DeviceInfo)getItem(position);
        
        // Compared by identity, so only that exact localUser instance gets the cached row.
        if (item == FileTransferUserListActivity.localUser)
        {
            
            if (emptyItemView == null)
            {
                emptyItemView = createDisabledItemView(parent, position, item);
            }
            
            return emptyItemView;
        }
        
        // A holder flagged isNewLayout false means the view is the local-user row, which cannot be
        // bound as a device row.
        if (convertView == null || convertView.getTag() == null
                || ((UserListViewHolder)convertView.getTag()).isNewLayout == false)
        {
            convertView = createItemView(parent, convertView);
        }
        bindItem(position, convertView);
        
        return convertView;
    }
    
}
