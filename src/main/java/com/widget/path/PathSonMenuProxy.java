/*
 * Sets the icon and label of one sub-menu button from the logged-in user's role and the button's
 * position code. The constructor reads the host user from the app context once and keeps the
 * wrapped PathSonMenu. setDefaultImage maps the position to a helper, and each helper has a
 * teacher branch and a non-teacher branch.
 */
package com.widget.path;

import cn.com.lezhixing.clover.AppContext;
import cn.com.lezhixing.clover.model.ContactItem;

import com.iflytek.cyhl.zhxy.R;
import com.lidroid.xutils.util.LogUtils;

/**
 * 根据不同的角色来动态设置图标和文字
 * @deprecated
 *
 */
@Deprecated
public class PathSonMenuProxy {
    /**
     * Position codes accepted by setDefaultImage.
     */
    private static final int RIGHT = 4;
    private static final int RIGHT_ABOVE = 3;
    private static final int LEFT_ABOVE = 2;
    private static final int LEFT = 1;
    private PathSonMenu pathSonMenu;
    private ContactItem host;

    public PathSonMenuProxy(PathSonMenu pathSonMenu) {
        // The host is read only here, so a later role change is not seen. The log call below needs
        // a non-null host at construction.
        host = AppContext.getInstance().getHost();
        this.pathSonMenu = pathSonMenu;
        LogUtils.d(host.getName());
    }
    
    private void setLeftMenuImag() {
        
    }
    
    private void setLeftAboveMenuImag() {
        // Each branch sets both text and image, so a button never mixes one role's label with the
        // other's icon.
        if (host.isTeacher()) {
            pathSonMenu.SetText(R.string.view_tweet_type_eassy);
            pathSonMenu.setImageResource(R.drawable.icon_menu_note_album);
        } else {
            pathSonMenu.setImageResource(R.drawable.icon_menu_note_camera);
            pathSonMenu.SetText(R.string.from_camara);
        }
    }
    
    private void setRightAboveHomeMenuImag() {
        if (host.isTeacher()) {
            pathSonMenu.SetText(R.string.from_emotion);
            pathSonMenu.setImageResource(R.drawable.icon_menu_note_emotion); 
        } else {
            pathSonMenu.setImageResource(R.drawable.icon_menu_note_album);
            pathSonMenu.SetText(R.string.from_album);
        }
    }
    
    private void setRightHomeMenuImag() {
        if (host.isTeacher()) {
            pathSonMenu.SetText(R.string.appliction_homework);
            pathSonMenu.setImageResource(R.drawable.icon_menu_note_words);    
        } else {
            pathSonMenu.setImageResource(R.drawable.icon_menu_note_emotion);
            pathSonMenu.SetText(R.string.from_emotion);
        }
    }
    
    /**
     * For example, position 3 for a non-teacher gives the album icon and label; codes other than 1
     * to 4 match no case and change nothing.
     */
    public void setDefaultImage(int position) {
        switch (position) {
        case LEFT:
            setLeftMenuImag();
            break;
        case LEFT_ABOVE:
            setLeftAboveMenuImag();
            break;
        case RIGHT_ABOVE:
            setRightAboveHomeMenuImag();
            break;
        case RIGHT:
            setRightHomeMenuImag();
            break;
        }
    }
}
