/*
 * A four-column grid showing a thumbnail per attachment, plus an add cell when enabled that opens
 * the system picker for images. Every change to the list or to the enabled flag rebuilds all cells
 * through refresh. The add cell registers this view with the IActivityResultCaller and launches
 * the picker through it, so setResultActivityCaller must be called before any click.
 * handleActivityResult unregisters the view, turns the returned URI into a local file path,
 * appends a type-0 attachment and refreshes.
 */
package com.iflytek.eclass.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.common.IActivityResultCaller;
import com.iflytek.eclass.common.IActivityResultHandler;
import com.iflytek.eclass.models.FeedAttachmentModel;
import com.iflytek.eclass.mvc.EClassApplication;
import com.iflytek.eclass.utilities.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 作答的图片: 每张图片一格, 可添加时最后一格打开相册选图。
 * 选图经 IActivityResultCaller 启动, 结果回来后图片作为本地附件 (attachType 0) 加入。
 */
public class ImageChooseView extends GridLayout implements IActivityResultHandler, View.OnClickListener {

    /**
     * Tag used in the log line written when copying a picked image fails.
     */
    private static final String TAG = "ImageChooseView";
    // FragmentActivity 只接受低 16 位的 requestCode
    private static final int REQUEST_PICK_PICTURE = 0x101;

    /**
     * Starts empty, so the constructor's refresh shows only the add cell.
     */
    private ArrayList<FeedAttachmentModel> mAttachments = new ArrayList<FeedAttachmentModel>();
    private IActivityResultCaller mCaller;
    private boolean mGridEnabled = true;

    public ImageChooseView(Context context) {
        super(context);
        setColumnCount(4);
        refresh();
    }

    public void setResultActivityCaller(IActivityResultCaller caller) {
        mCaller = caller;
    }

    /**
     * false 时没有添加格, 只显示图片。
     */
    public void setGridEnabled(boolean enabled) {
        mGridEnabled = enabled;
        refresh();
    }

    public void setAttachmentDatas(ArrayList<FeedAttachmentModel> attachments) {
        // Copies the list, so later additions here don't touch the caller's list and vice versa.
        mAttachments = new ArrayList<FeedAttachmentModel>(attachments);
        refresh();
    }

    public ArrayList<FeedAttachmentModel> getAttachmentData() {
        // Returns the live list; changes made through it are not drawn until a setter triggers
        // refresh.
        return mAttachments;
    }

    private void refresh() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (FeedAttachmentModel attachment : mAttachments) {
            ImageView picture = (ImageView) inflater.inflate(R.layout.layout_image_choose_picture, this, false);
            addView(picture);
            // Thumbnails load asynchronously into the already-added cells, using the application's
            // thumbnail options.
            ImageLoader.getInstance().displayImage(attachment.getThumbUrl(), picture,
                    EClassApplication.getApplication().getOptionsForThumb());
        }
        if (mGridEnabled) {
            View add = inflater.inflate(R.layout.layout_image_choose_add, this, false);
            add.setOnClickListener(this);
            addView(add);
        }
    }

    // 添加格: 登记为结果的处理者, 然后打开相册
    @Override
    public void onClick(View v) {
        mCaller.registerActivityResultHandler(this);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mCaller.launchActivityForResult(intent, REQUEST_PICK_PICTURE);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is checked before unregistering, so results meant for other requests
        // leave this handler registered.
        if (requestCode != REQUEST_PICK_PICTURE) {
            return;
        }
        // Unregistered on every result for this request, including cancellation, so the next click
        // registers it again from scratch.
        mCaller.unregisterActivityResultHandler(this);
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = toLocalPath(data.getData());
        if (path != null) {
            mAttachments.add(new FeedAttachmentModel(0, path));
            refresh();
        }
    }

    /**
     * file:// 直接用它的路径; 其它 (content://) 把内容复制到缓存目录的一个文件。失败时为 null。
     */
    private String toLocalPath(Uri uri) {
        // A file URI is used in place; only other schemes are copied.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = getContext().getContentResolver();
        // Example: "image/png" gives "png". When no extension is found, the file is named with
        // ".jpg".
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = null;
        try {
            // The temp file gets a unique name such as "picture…png" in the cache dir, so repeated
            // picks never overwrite each other.
            file = File.createTempFile("picture", "." + (extension == null ? "jpg" : extension),
                    getContext().getCacheDir());
            // try-with-resources closes both streams even when the copy throws.
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                // Copies 8 KB chunks until read reports no more bytes.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            }
            return file.getPath();
        } catch (IOException e) {
            LogUtil.error(TAG, "cannot copy " + uri + ": " + e);
            // A partly written copy is deleted so no broken image is left in the cache.
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }
}
