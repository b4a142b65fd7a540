/*
 * Feeds a grid of attachment thumbnails. The count is rounded up to whole rows, and padding
 * positions return a null item and draw an empty cell. Each cell's height is chosen from the view
 * type and fixed when the cell is inflated. Thumbnails load through the shared image loader with
 * the application's thumb options.
 */
package com.iflytek.eclass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.models.FeedAttachmentModel;
import com.iflytek.eclass.mvc.EClassApplication;
import com.iflytek.eclass.views.commenviews.CommonAttachView;
import com.iflytek.utilities.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 动态附件的图片网格。最后一行用空格子补满: 点空格子打开动态 (见 CommonAttachView)。
 * 每行 3 格 (同布局的 numColumns); 档案页的格子矮一些。
 */
public class PictureShowAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<FeedAttachmentModel> mAttachments;
    private static final int COLUMNS = 3;
    /**
     * Height in pixels, converted once from dp in the constructor.
     */
    private final int mCellHeight;

    public PictureShowAdapter(Context context, List<FeedAttachmentModel> attachments, int viewType) {
        mContext = context;
        mAttachments = attachments;
        // For example, at a density of 2.0 a profile-page cell is 128 px and any other view type
        // gives 160 px.
        mCellHeight = Util.dip2px(context, viewType == CommonAttachView.ACHIEVE_ATTACH ? 64 : 80);
    }

    @Override
    public int getCount() {
        // Rounds up to a multiple of three. For example, 4 attachments give (4+2)/3*3 = 6, which
        // means two padding cells; 0 attachments give 0 and an empty grid.
        return (mAttachments.size() + COLUMNS - 1) / COLUMNS * COLUMNS;
    }

    @Override
    public FeedAttachmentModel getItem(int position) {
        // Positions past the real attachments are padding and return null; getView relies on this
        // to draw them empty.
        return position < mAttachments.size() ? mAttachments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when it is given. Both the real and the padding cells go through the same
     * steps, so a recycled cell is always fully reset.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.picture_show_item, parent, false);
            // Set only on a fresh inflation. A recycled view keeps the height it already has.
            convertView.getLayoutParams().height = mCellHeight;
        }
        ImageView picture = (ImageView) convertView.findViewById(R.id.picture);
        FeedAttachmentModel item = getItem(position);
        // Resource 0 removes the background, so a padding cell that reuses a picture cell loses
        // the frame.
        picture.setBackgroundResource(item == null ? 0 : R.drawable.picture_cell_bg);
        // A null address makes the loader treat the cell as empty, so a recycled cell does not
        // keep showing its previous thumbnail.
        ImageLoader.getInstance().displayImage(item == null ? null : item.getThumbUrl(), picture,
                EClassApplication.getApplication().getOptionsForThumb());
        return convertView;
    }
}
