/*
 * Shows a feed's attachments in exactly one of several slots: a single picture, a voice clip, a
 * picture with a voice clip, a video preview, a character-practice tile, a picture grid, or the
 * generic PcAttachView list. The constructors read a styleable int to pick which layout to
 * inflate, then look up the child views once. A caller then passes a FeedModel to initdata, which
 * hides the slots, picks one from the attachment count, the attachment types and the feed's
 * fromApp and typeExt values, and fills it. It then binds click listeners that open the image
 * browser, the video player, audio playback or detail activities. Those listeners capture the feed
 * passed in, so each initdata call replaces the bindings from the previous one.
 */
package com.iflytek.eclass.views.commenviews;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lezhixing.clover.R;
import cn.com.lezhixing.clover.album.tools.UIhelper;

import com.iflytek.JXTMain;
import com.iflytek.eclass.AppUtils;
import com.iflytek.eclass.adapters.PictureShowAdapter;
import com.iflytek.eclass.media.MediaManager;
import com.iflytek.eclass.models.FeedAttachmentModel;
import com.iflytek.eclass.models.FeedModel;
import com.iflytek.eclass.models.UserClazzModel;
import com.iflytek.eclass.mvc.EClassApplication;
import com.iflytek.eclass.utilities.DateUtil;
import com.iflytek.eclass.utilities.GroupUtil;
import com.iflytek.eclass.utilities.LogUtil;
import com.iflytek.eclass.views.ChineseCharacterStrokeView;
import com.iflytek.eclass.views.ClassQuestionDetailView;
import com.iflytek.eclass.views.FeedDetailView;
import com.iflytek.eclass.widget.AudioPlayView;
import com.iflytek.eclass.widget.RectAudioView;
import com.iflytek.utilities.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The chosen layout is inflated straight into this LinearLayout, and the public child fields are
 * filled by findViewById during construction; an id that the inflated layout lacks leaves its
 * field null.
 */
public class CommonAttachView extends LinearLayout
{
	/**
	 * Kept from the constructor because initCommonView inflates with it, and showFeedDetailView
	 * uses it to start the activity.
	 */
	private Context context;

	public ImageView talk_single_picture, record_pic_mask,
			talk_single_picture_mask, record_pic, videoPreview,
			videoPreviewMask;

	/**
	 * Bound by initGroupAttachView and driven by initGroupAndCollectionData: recordWithPic for the
	 * picture-plus-voice slot, recordView for a lone voice clip.
	 */
	public AudioPlayView recordWithPic, recordView;

	/**
	 * Bound only by initAchieveAttachView, on the same record_with_pic and record_view ids as the
	 * AudioPlayView fields, and used by initAchieveData.
	 */
	public RectAudioView mRectRecordWithPic, mRectRecordView;

	public FrameLayout talk_single_layout;

	public MyGridView talk_pictures;

	public RelativeLayout hanzi_layout, record_layout, videoLayout;

	public TextView hanzi_text;

	public PcAttachView attach_layout;

	/**
	 * Values of the first CommonAttachView styleable attribute; besides choosing the layout, the
	 * value is also handed to PictureShowAdapter.
	 */
	public static final int GROUP_ATTACH = 0;
	public static final int ACHIEVE_ATTACH = 1;
	public static final int MY_COLLECTIONS_ATTACH = 2;

	/**
	 * Set once in initView; defaults to GROUP_ATTACH when the attribute is absent.
	 */
	private int viewType = 0;

	/**
	 * XML constructor. The context is stored before initView because inflation in initCommonView
	 * reads the field.
	 */
	public CommonAttachView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView(context, attrs);
	}

	public CommonAttachView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs)
	{
		// Reads index 0 of the styleable array, falling back to GROUP_ATTACH, and recycles the
		// array only after the value is copied out, since a recycled TypedArray must not be read.
		TypedArray typeArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.CommonAttachView);
		viewType = typeArray.getInt(0, GROUP_ATTACH);
		typeArray.recycle();
		// Each known type inflates its own layout, but every case binds the AudioPlayView record
		// fields; any unknown value falls back to the group layout.
		switch (viewType)
		{
		case GROUP_ATTACH:
			initCommonView(com.iflytek.cyhl.zhxy.R.layout.group_commen_attach_item);
			initGroupAttachView();
			break;
		case ACHIEVE_ATTACH:
			initCommonView(com.iflytek.cyhl.zhxy.R.layout.archive_commen_attach_item);
			initGroupAttachView();
			break;
		case MY_COLLECTIONS_ATTACH:
			initCommonView(com.iflytek.cyhl.zhxy.R.layout.my_collection_commen_attach_item);
			initGroupAttachView();
			break;
		default:
			initCommonView(com.iflytek.cyhl.zhxy.R.layout.group_commen_attach_item);
			initGroupAttachView();
			break;
		}
	}

	/**
	 * inflate with this as root attaches the layout's views as children here, so every
	 * findViewById that follows searches the new tree; the lookups are only valid after this call.
	 */
	private void initCommonView(@LayoutRes int layoutId)
	{
		inflate(context, layoutId, this);
		talk_single_picture = (ImageView) findViewById(com.iflytek.cyhl.zhxy.R.id.talk_single_picture);
		talk_single_layout = (FrameLayout) findViewById(com.iflytek.cyhl.zhxy.R.id.talk_single_layout);
		talk_single_picture_mask = (ImageView) findViewById(com.iflytek.cyhl.zhxy.R.id.talk_single_picture_mask);

		record_layout = (RelativeLayout) findViewById(com.iflytek.cyhl.zhxy.R.id.record_layout);
		videoLayout = (RelativeLayout) findViewById(com.iflytek.cyhl.zhxy.R.id.video_layout);
		videoPreview = (ImageView) findViewById(com.iflytek.cyhl.zhxy.R.id.video_preview);
		videoPreviewMask = (ImageView) findViewById(com.iflytek.cyhl.zhxy.R.id.video_preview_mask);

		attach_layout = (PcAttachView) findViewById(com.iflytek.cyhl.zhxy.R.id.attach_view);
		// The grid id is spelled talk_pitcure, matching the resource name.
		talk_pictures = (MyGridView) findViewById(com.iflytek.cyhl.zhxy.R.id.talk_pitcure);
		hanzi_layout = (RelativeLayout) findViewById(com.iflytek.cyhl.zhxy.R.id.hanzi_layout);
		hanzi_text = (TextView) findViewById(com.iflytek.cyhl.zhxy.R.id.hanzi_text);
	}

	/**
	 * Looks up the same record_with_pic and record_view ids as initGroupAttachView, but types them
	 * as RectAudioView, together with the record picture and its mask.
	 */
	private void initAchieveAttachView()
	{
		record_pic = (ImageView) findViewById(com.iflytek.cyhl.zhxy.R.id.record_picture);
		record_pic_mask = (ImageView) findViewById(com.iflytek.cyhl.zhxy.R.id.record_picture_mask);
		mRectRecordWithPic = (RectAudioView) findViewById(com.iflytek.cyhl.zhxy.R.id.record_with_pic);
		mRectRecordView = (RectAudioView) findViewById(com.iflytek.cyhl.zhxy.R.id.record_view);
	}

	private void initGroupAttachView()
	{
		recordWithPic = (AudioPlayView) findViewById(com.iflytek.cyhl.zhxy.R.id.record_with_pic);
		recordView = (AudioPlayView) findViewById(com.iflytek.cyhl.zhxy.R.id.record_view);
	}

	/**
	 * Must be called after construction so the child fields are bound. Every branch of the switch
	 * calls initGroupAndCollectionData, so viewType only matters further down, where the grid
	 * adapter receives it.
	 */
	public void initdata(Context context, FeedModel feed)
	{

		switch (viewType)
		{
		case GROUP_ATTACH:
			initGroupAndCollectionData(context, feed);
			break;
		case ACHIEVE_ATTACH:
			initGroupAndCollectionData(context, feed);
			break;
		case MY_COLLECTIONS_ATTACH:
			initGroupAndCollectionData(context, feed);
			break;
		default:
			initGroupAndCollectionData(context, feed);
			break;
		}
	}

	/**
	 * Chooses the same slots as initGroupAndCollectionData but fills them through record_pic and
	 * the RectAudioView fields. It does not reset the other slots first, so a slot the chosen
	 * branch leaves untouched keeps its previous visibility.
	 */
	private void initAchieveData(final Context context,
	                             final FeedModel feed)
	{

		// The dedicated slots are used when fromApp is 0, 1 or 2, when there is at most one
		// attachment, or when every attachment is a picture. Otherwise all attachments go to
		// attach_layout; for example, fromApp 3 with a picture and one other file lands in the
		// else branch.
		if (feed.getFromApp() == 0 || feed.getFromApp() == 1
				|| feed.getFromApp() == 2
				|| feed.getAttachments().size() <= 1
				|| GroupUtil.isAttchAllPic(feed.getAttachments()))
		{
			attach_layout.setVisibility(View.GONE);
			if (feed.getAttachments().size() > 0)
			{
				if (feed.getAttachments().size() == 1)
				{
					// A lone attachment of type 4, 5 or 6 has no dedicated slot and is listed by
					// attach_layout.
					if (feed.getAttachments().get(0).getAttachType() == 4
							|| feed.getAttachments().get(0).getAttachType() == 5
							|| feed.getAttachments().get(0).getAttachType() == 6)
					{
						talk_single_layout.setVisibility(View.GONE);
						mRectRecordView.setVisibility(View.GONE);
						record_layout.setVisibility(View.GONE);
						videoLayout.setVisibility(View.GONE);
						hanzi_layout.setVisibility(View.GONE);
						talk_pictures.setVisibility(View.GONE);
						attach_layout.setVisibility(View.VISIBLE);
						attach_layout.initdata(context,
								feed.getAttachments());
					}
					else
					{
						// Type 0 drives the single picture, 1 the voice bar, 3 the character tile
						// and 2 the video preview. A type outside 0 to 6 matches no branch and
						// changes no slot.
						if (feed.getAttachments().get(0).getAttachType() == 0)
						{

							talk_single_layout.setVisibility(View.VISIBLE);
							mRectRecordView.setVisibility(View.GONE);
							record_layout.setVisibility(View.GONE);
							hanzi_layout.setVisibility(View.GONE);
							talk_pictures.setVisibility(View.GONE);
							videoLayout.setVisibility(View.GONE);

							ImageLoader.getInstance().displayImage(
									feed.getAttachments().get(0)
											.getThumbUrl(),
									talk_single_picture,
									EClassApplication.getApplication()
											.getOptionsForThumb());
						}
						else if (feed.getAttachments().get(0)
								.getAttachType() == 1)
						{

							talk_single_layout.setVisibility(View.GONE);
							mRectRecordView.setVisibility(View.VISIBLE);
							record_layout.setVisibility(View.GONE);
							hanzi_layout.setVisibility(View.GONE);
							talk_pictures.setVisibility(View.GONE);
							videoLayout.setVisibility(View.GONE);

							// The duration is divided by 1000 both for the label and for the bar
							// width; for example, 65000 becomes 65 in each call.
							mRectRecordView
									.init(DateUtil.recordLengthShow((feed.getAttachments()
											.get(0).getDuration()) / 1000),
											feed);
							// The cast applies before the division, so the value is truncated by
							// integer division; for example, 65999 gives 65.
							GroupUtil.setRecordWidth(
									mRectRecordView,
									(int) (feed.getAttachments()
											.get(0).getDuration()) / 1000);
						}
						else if (feed.getAttachments().get(0)
								.getAttachType() == 3)
						{
							// Starts empty so that a decoding failure still leaves a defined text
							// for hanzi_text.
							String hanzi = "";
							try
							{
								// The attachment name is URL-encoded UTF-8; decode turns + into a
								// space and %XX sequences into characters, so a%20b becomes a b.
								hanzi = URLDecoder.decode(feed
										.getAttachments()
										.get(0).getAttachName(),
										"utf-8");
								URLDecoder.decode(
										feed.getContent(),
										"utf-8");
							}
							catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}

							talk_single_layout.setVisibility(View.GONE);
							talk_pictures.setVisibility(View.GONE);
							mRectRecordView.setVisibility(View.GONE);
							record_layout.setVisibility(View.GONE);
							videoLayout.setVisibility(View.GONE);
							hanzi_layout.setVisibility(View.VISIBLE);

							hanzi_text.setText(hanzi);

						}
						else if (feed.getAttachments().get(0)
								.getAttachType() == 2)
						{

							talk_single_layout.setVisibility(View.GONE);
							mRectRecordView.setVisibility(View.GONE);
							record_layout.setVisibility(View.GONE);
							hanzi_layout.setVisibility(View.GONE);
							talk_pictures.setVisibility(View.GONE);
							videoLayout.setVisibility(View.VISIBLE);

							ImageLoader.getInstance().displayImage(
									feed.getAttachments().get(0)
											.getThumbUrl(),
									videoPreview,
									EClassApplication.getApplication()
											.getOptionsForThumb());
						}
					}
				}
				else if (feed.getAttachments().size() == 2
						&& (feed.getAttachments().get(0).getAttachType() == 1 || feed
								.getAttachments().get(1).getAttachType() == 1))
				{

					// Two attachments, at least one of them voice. If attachment 0 has type 0 it
					// is the picture and 1 supplies the duration; otherwise the picture comes from
					// 1 and the duration from 0. For example, [voice, picture] shows picture 1
					// with the length of clip 0.
					talk_single_layout.setVisibility(View.GONE);
					mRectRecordView.setVisibility(View.GONE);
					videoLayout.setVisibility(View.GONE);
					hanzi_layout.setVisibility(View.GONE);
					talk_pictures.setVisibility(View.GONE);
					record_layout.setVisibility(View.VISIBLE);
					if (feed.getAttachments().get(0).getAttachType() == 0)
					{
						ImageLoader.getInstance().displayImage(
								feed.getAttachments().get(0)
										.getThumbUrl(),
								record_pic,
								EClassApplication.getApplication()
										.getOptionsForThumb());
						mRectRecordWithPic
								.init(DateUtil
										.recordLengthShow((feed
												.getAttachments()
												.get(1)
												.getDuration()) / 1000),
										feed);
					}
					else
					{
						ImageLoader.getInstance().displayImage(
								feed.getAttachments().get(1)
										.getThumbUrl(),
								record_pic,
								EClassApplication.getApplication()
										.getOptionsForThumb());
						mRectRecordWithPic
								.init(DateUtil
										.recordLengthShow((feed
												.getAttachments()
												.get(0)
												.getDuration()) / 1000),
										feed);
					}
				}
				else
				{
					// Reached for two or more attachments that are not a voice pair; this covers
					// all-picture sets, and mixed sets when fromApp is 0 to 2.
					talk_pictures.setAdapter(new PictureShowAdapter(context,
							feed.getAttachments(), viewType));

					talk_single_layout.setVisibility(View.GONE);
					hanzi_layout.setVisibility(View.GONE);
					talk_pictures.setVisibility(View.VISIBLE);
					mRectRecordView.setVisibility(View.GONE);
					record_layout.setVisibility(View.GONE);
					videoLayout.setVisibility(View.GONE);
				}
			}
			else
			{
				// No attachments: every slot is hidden, and attach_layout is already gone from the
				// branch above.
				talk_single_layout.setVisibility(View.GONE);
				mRectRecordView.setVisibility(View.GONE);
				record_layout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.GONE);
				hanzi_layout.setVisibility(View.GONE);
				talk_pictures.setVisibility(View.GONE);
			}
		}
		else
		{
			hanzi_layout.setVisibility(View.GONE);
			talk_pictures.setVisibility(View.GONE);
			talk_single_layout.setVisibility(View.GONE);
			mRectRecordView.setVisibility(View.GONE);
			record_layout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			attach_layout.setVisibility(View.VISIBLE);
			attach_layout.initdata(context, feed.getAttachments());
		}

		// Plays attachment 0's preview URL, which matches the single-attachment video branch; the
		// same listener serves the mask and the play icon.
		OnClickListener playVideoListener = new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				LogUtil.error("yhtest",
						"video data id is " + feed.getId() + "; status is "
								+ feed.getStatus());
				MediaManager.getManager(context).startVideoPlayer(
						feed.getAttachments().get(0).getPreviewUrl());
			}
		};

		// Listeners are bound whatever slot was chosen; views set to GONE receive no clicks, so
		// only the visible slot reacts.
		videoPreviewMask.setOnClickListener(playVideoListener);
		videoLayout.findViewById(com.iflytek.cyhl.zhxy.R.id.icon_play_video).setOnClickListener(
				playVideoListener);

		talk_single_picture_mask.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// For typeExt 3, the picture opens a question detail instead of the image browser.
				// mistakeId starts at -1, takes the first entry's id, then is replaced by the
				// first entry whose owner_id equals the first class's id. With entries (A, 7) and
				// (B, 9) and first class B, the result is 9; with no match it is 7; with no
				// entries it stays -1.
				if (feed.getTypeExt() == 3)
				{

					try
					{
						int mistakeId = -1;
						if (feed.getMistakeInfo().size() > 0)
						{
							mistakeId = feed.getMistakeInfo().get(0)
									.getMistake_id();
						}
						for (int i = 0; i < feed.getMistakeInfo().size(); i++)
						{
							List<UserClazzModel> clazzList =
									EClassApplication.getApplication()
											.getClassList();
							// An empty class list shows an error and skips launching. It is only
							// checked when at least one mistake entry exists, because the loop
							// body never runs otherwise.
							if(CollectionUtils.isEmpty(clazzList)){
								UIhelper.showClassListException(context);
								return;
							}
							if (EClassApplication.getApplication()
									.getClassList()
									.get(0)
									.getClassId()
									.equals(feed.getMistakeInfo().get(i)
											.getOwner_id()))
							{
								mistakeId = feed.getMistakeInfo().get(i)
										.getMistake_id();
								break;
							}
						}
						Intent intent = new Intent();
						intent.setClass(context,
								ClassQuestionDetailView.class);
						intent.putExtra("mistakeId", mistakeId);
						context.startActivity(intent);
					}
					catch (Exception e)
					{
						// Only IndexOutOfBoundsException is logged; every other exception is
						// caught without output and nothing is launched.
						if (e instanceof IndexOutOfBoundsException)
						{
							LogUtil.error("\u5b66\u751f\u6ca1\u6709\u73ed\u7ea7", "");
						}
					}
				}
				else
				{
					String[] previewUrls;
					ArrayList<String> data = new ArrayList<>();
					// The browser receives a one-element array holding attachment 0's preview and
					// opens at index 0.
					data.add(feed.getAttachments().get(0).getPreviewUrl());
					previewUrls = new String[data.size()];
					previewUrls = data.toArray(previewUrls);
					GroupUtil.imageBrower(context,
							0,
							previewUrls);
				}
			}
		});

		// 语音图片播放
		record_pic_mask.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				String[] previewUrls;
				ArrayList<String> data = new ArrayList<>();
				// Chooses the picture with the same type-0 test used when filling record_pic, so
				// the browser opens the picture that is on screen.
				if (feed.getAttachments().get(0).getAttachType() == 0)
				{
					data.add(feed.getAttachments().get(0).getPreviewUrl());
				}
				else
				{

					data.add(feed.getAttachments().get(1).getPreviewUrl());
				}
				previewUrls = new String[data.size()];
				previewUrls = data.toArray(previewUrls);
				GroupUtil.imageBrower(context,
						0,
						previewUrls);
			}
		});

		// 汉字练习
		hanzi_layout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(context, ChineseCharacterStrokeView.class);
				// The stroke screen receives attachment 0's download URL, the same attachment
				// whose decoded name is shown in hanzi_text.
				intent.putExtra("EXTRA_STROKE_URL", feed.getAttachments().get(0).getDownloadUrl());
				context.startActivity(intent);
			}
		});

		mRectRecordView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Each click toggles playback, and every start rebuilds the audio config. A local
				// file uses its name plus .mp3 with mode 1; a remote file uses the name taken from
				// the download URL with mode 2.
				if (mRectRecordView.isPlaying())
				{
					mRectRecordView.stopPlaying();
				}
				else
				{
					if (feed.getAttachments().get(0).isLocal())
						mRectRecordView.setAudioConfig(feed.getAttachments()
								.get(0).getAttachName() + ".mp3", feed
								.getAttachments().get(0).getDownloadUrl(), 1);
					else
						mRectRecordView.setAudioConfig(
								GroupUtil.getFileName(feed.getAttachments()
										.get(0).getDownloadUrl()), feed
										.getAttachments().get(0).getDownloadUrl(), 2);
					mRectRecordView.startPlay(feed);
				}
			}
		});

		mRectRecordWithPic.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mRectRecordWithPic.isPlaying())
				{
					mRectRecordWithPic.stopPlaying();
				}
				else
				{
					// The voice index is the complement of the picture test: 1 when attachment 0
					// is the picture, otherwise 0.
					if (feed.getAttachments().get(0).getAttachType() == 0)
					{
						if (feed.getAttachments().get(1).isLocal())
							mRectRecordWithPic.setAudioConfig(feed
									.getAttachments().get(1).getAttachName()
									+ ".mp3", feed.getAttachments().get(1)
									.getDownloadUrl(), 1);
						else
							mRectRecordWithPic.setAudioConfig(
									GroupUtil.getFileName(feed
											.getAttachments().get(1)
											.getDownloadUrl()), feed
											.getAttachments().get(1).getDownloadUrl(), 2);
					}
					else
					{
						if (feed.getAttachments().get(0).isLocal())
							mRectRecordWithPic.setAudioConfig(feed
									.getAttachments().get(0).getAttachName()
									+ ".mp3", feed.getAttachments().get(0)
									.getDownloadUrl(), 1);
						else
							mRectRecordWithPic.setAudioConfig(
									GroupUtil.getFileName(feed
											.getAttachments().get(0)
											.getDownloadUrl()), feed
											.getAttachments().get(0).getDownloadUrl(), 2);
					}
					mRectRecordWithPic.startPlay(feed);
				}
			}
		});

		talk_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id)
			{
				// Positions below the attachment count open the browser at that position over
				// every preview URL. A higher position is a grid cell beyond the attachments, and
				// clicking it opens the feed itself: the task screen when typeExt is 1 and the
				// homework commit type is 1, otherwise goIntent.
				if (position < feed.getAttachments().size())
				{
					String[] previewUrls;
					ArrayList<String> data = new ArrayList<>();
					for (int i = 0; i < feed.getAttachments().size(); i++)
					{
						data.add(feed.getAttachments().get(i).getPreviewUrl());
					}
					previewUrls = new String[data.size()];
					previewUrls = data.toArray(previewUrls);
					GroupUtil.imageBrower(context,
							position,
							previewUrls);
				}
				else
				{
					try
					{
						if (feed.getTypeExt() == 1
								&& feed.getHomeworkAssign().getCommitType() == 1)
							GroupUtil.goTaskIntent(context, feed, false);
						else
							GroupUtil.goIntent(context, feed, false);
					}
					catch (Exception e)
					{
						// Any failure while opening the feed, such as a missing homework
						// assignment, is logged instead of propagating out of the click.
						LogUtil.error("CommonAttachView", "\u56fe\u7247\u7a7a\u683c\u663e\u793a\u6709\u8bef");
					}
				}
			}
		});
	}

	/**
	 * Unlike initAchieveData, this hides every slot up front, so nothing stays visible from a
	 * previous call. Here fromApp 0 no longer forces the dedicated slots, and typeExt 4 or 7 uses
	 * initLinkData with the whole feed.
	 */
	private void initGroupAndCollectionData(final Context context, final FeedModel feed)
	{
		talk_single_layout.setVisibility(View.GONE);
		talk_pictures.setVisibility(View.GONE);
		recordView.setVisibility(View.GONE);
		record_layout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.GONE);
		hanzi_layout.setVisibility(View.GONE);
		attach_layout.setVisibility(View.GONE);

		// Several attachments that are not all pictures go to the attachment view
		if (feed.getFromApp() != 1 && feed.getFromApp() != 2
				&& feed.getAttachments().size() > 1
				&& !GroupUtil.isAttchAllPic(feed.getAttachments()))
		{
			// For several mixed attachments, typeExt 4 or 7 hands the whole feed to initLinkData;
			// any other typeExt lists only the attachment list.
			if (feed.getTypeExt() == 4 || feed.getTypeExt() == 7)
			{
				talk_single_layout.setVisibility(View.GONE);
				recordView.setVisibility(View.GONE);
				record_layout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.GONE);
				hanzi_layout.setVisibility(View.GONE);
				talk_pictures.setVisibility(View.GONE);
				attach_layout.setVisibility(View.VISIBLE);
				attach_layout.initLinkData(context, feed);
			} else{
				hanzi_layout.setVisibility(View.GONE);
				talk_pictures.setVisibility(View.GONE);
				talk_single_layout.setVisibility(View.GONE);
				recordView.setVisibility(View.GONE);
				record_layout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.GONE);
				attach_layout.setVisibility(View.VISIBLE);
				attach_layout.initdata(context, feed.getAttachments());
			}
		}
		else
		{
			attach_layout.setVisibility(View.GONE);
			if (feed.getAttachments().size() > 0)
			{
				if (feed.getAttachments().size() == 1)
				{
					// Type 7 is also routed to attach_layout here, in addition to 4, 5 and 6.
					if (feed.getAttachments().get(0).getAttachType() == 4
							|| feed.getAttachments().get(0).getAttachType() == 5
							|| feed.getAttachments().get(0).getAttachType() == 6
							|| feed.getAttachments().get(0).getAttachType() == 7)
					{
						talk_single_layout.setVisibility(View.GONE);
						recordView.setVisibility(View.GONE);
						record_layout.setVisibility(View.GONE);
						videoLayout.setVisibility(View.GONE);
						hanzi_layout.setVisibility(View.GONE);
						talk_pictures.setVisibility(View.GONE);
						attach_layout.setVisibility(View.VISIBLE);
						attach_layout.initdata(context,
								feed.getAttachments());
					}
					else
					{

						if (feed.getAttachments().get(0).getAttachType() == 0)
						{

							talk_single_layout.setVisibility(View.VISIBLE);
							recordView.setVisibility(View.GONE);
							record_layout.setVisibility(View.GONE);
							hanzi_layout.setVisibility(View.GONE);
							talk_pictures.setVisibility(View.GONE);
							videoLayout.setVisibility(View.GONE);

							ImageLoader.getInstance().displayImage(
									feed.getAttachments().get(0)
											.getThumbUrl(),
									talk_single_picture,
									EClassApplication.getApplication()
											.getOptionsForThumb());
						}
						else if (feed.getAttachments().get(0)
								.getAttachType() == 1)
						{

							talk_single_layout.setVisibility(View.GONE);
							record_layout.setVisibility(View.GONE);
							recordView.setVisibility(View.VISIBLE);
							hanzi_layout.setVisibility(View.GONE);
							talk_pictures.setVisibility(View.GONE);
							videoLayout.setVisibility(View.GONE);

							FeedAttachmentModel model = feed.getAttachments()
									.get(0);
							// setSynObj gets the download URL before initData. initData then
							// receives the raw duration, while the bar width uses duration / 1000;
							// the boolean is false for local files and true for remote ones.
							recordView.setSynObj(feed.getAttachments().get(0).getDownloadUrl());
							if (model.isLocal())
							{
								recordView.initData(model.getDuration(), model
										.getAttachName() + ".mp3", model
										.getDownloadUrl(), false);
							}
							else
							{
								recordView.initData(model.getDuration(),
										GroupUtil.getFileName(model
												.getDownloadUrl()), model
												.getDownloadUrl(), true);
							}
							GroupUtil.setRecordWidth(
									recordView,
									(int) (feed.getAttachments()
											.get(0).getDuration()) / 1000);
						}
						else if (feed.getAttachments().get(0)
								.getAttachType() == 3)
						{
							String hanzi = "";
							try
							{
								hanzi = URLDecoder.decode(feed
										.getAttachments()
										.get(0).getAttachName(),
										"utf-8");
							}
							catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}

							talk_single_layout.setVisibility(View.GONE);
							talk_pictures.setVisibility(View.GONE);
							recordView.setVisibility(View.GONE);
							record_layout.setVisibility(View.GONE);
							videoLayout.setVisibility(View.GONE);
							hanzi_layout.setVisibility(View.VISIBLE);

							hanzi_text.setText(hanzi);

						}
						else if (feed.getAttachments().get(0)
								.getAttachType() == 2)
						{

							talk_single_layout.setVisibility(View.GONE);
							recordView.setVisibility(View.GONE);
							record_layout.setVisibility(View.GONE);
							hanzi_layout.setVisibility(View.GONE);
							talk_pictures.setVisibility(View.GONE);
							videoLayout.setVisibility(View.VISIBLE);

							ImageLoader.getInstance().displayImage(
									feed.getAttachments().get(0)
											.getThumbUrl(),
									videoPreview,
									EClassApplication.getApplication()
											.getOptionsForThumb());
						}
					}
				}
				else if (feed.getAttachments().size() == 2
						&& (feed.getAttachments().get(0).getAttachType() == 1 || feed
								.getAttachments().get(1).getAttachType() == 1))
				{

					talk_single_layout.setVisibility(View.GONE);
					recordView.setVisibility(View.GONE);
					videoLayout.setVisibility(View.GONE);
					hanzi_layout.setVisibility(View.GONE);
					talk_pictures.setVisibility(View.GONE);
					record_layout.setVisibility(View.VISIBLE);
					if (feed.getAttachments().get(0).getAttachType() == 0)
					{
						// Here the picture's thumb and preview URLs are handed to recordWithPic
						// through setAudioBackground rather than loaded into record_pic.
						recordWithPic
								.setAudioBackground(feed.getAttachments()
										.get(0).getThumbUrl(), feed
										.getAttachments().get(0)
										.getPreviewUrl());
						if (feed.getAttachments().get(1).isLocal())
							recordWithPic.initData(feed.getAttachments()
									.get(1).getDuration(), feed
									.getAttachments().get(1).getAttachName()
									+ ".mp3", feed.getAttachments().get(1)
									.getDownloadUrl(), false);
						else
						{
							recordWithPic.initData(feed.getAttachments()
									.get(1).getDuration(), GroupUtil
									.getFileName(feed.getAttachments()
											.get(1).getDownloadUrl()), feed
									.getAttachments().get(1).getDownloadUrl(),
									true);
						}
					}
					else
					{
						recordWithPic
								.setAudioBackground(feed.getAttachments()
										.get(1).getThumbUrl(), feed
										.getAttachments().get(1)
										.getPreviewUrl());
						if (feed.getAttachments().get(0).isLocal())
							recordWithPic.initData(feed.getAttachments()
									.get(0).getDuration(), feed
									.getAttachments().get(0).getAttachName()
									+ ".mp3", feed.getAttachments().get(0)
									.getDownloadUrl(), false);
						else
						{
							recordWithPic.initData(feed.getAttachments()
									.get(0).getDuration(), GroupUtil
									.getFileName(feed.getAttachments()
											.get(0).getDownloadUrl()), feed
									.getAttachments().get(0).getDownloadUrl(),
									true);
						}
					}
				}
				else
				{
					// Grid for the remaining multi-attachment cases; the adapter receives viewType
					// along with the attachment list.
					talk_pictures.setAdapter(new PictureShowAdapter(context,
							feed.getAttachments(), viewType));

					talk_single_layout.setVisibility(View.GONE);
					hanzi_layout.setVisibility(View.GONE);
					talk_pictures.setVisibility(View.VISIBLE);
					recordView.setVisibility(View.GONE);
					record_layout.setVisibility(View.GONE);
					videoLayout.setVisibility(View.GONE);
				}
			}
			else
			{
				// Even with no attachments, typeExt 4 or 7 shows attach_layout through
				// initLinkData; any other feed keeps every slot hidden.
				if (feed.getTypeExt() == 4 || feed.getTypeExt() == 7)
				{
					talk_single_layout.setVisibility(View.GONE);
					recordView.setVisibility(View.GONE);
					record_layout.setVisibility(View.GONE);
					videoLayout.setVisibility(View.GONE);
					hanzi_layout.setVisibility(View.GONE);
					talk_pictures.setVisibility(View.GONE);
					attach_layout.setVisibility(View.VISIBLE);
					attach_layout.initLinkData(context, feed);
				}
				else
				{
					talk_single_layout.setVisibility(View.GONE);
					recordView.setVisibility(View.GONE);
					record_layout.setVisibility(View.GONE);
					videoLayout.setVisibility(View.GONE);
					hanzi_layout.setVisibility(View.GONE);
					talk_pictures.setVisibility(View.GONE);
				}
			}
		}

		OnClickListener playVideoListener = new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Starts the player on attachment 0's preview URL, without the id and status
				// logging done in initAchieveData.
				MediaManager.getManager(context).startVideoPlayer(
						feed.getAttachments().get(0).getPreviewUrl());
			}
		};

		videoPreviewMask.setOnClickListener(playVideoListener);
		videoLayout.findViewById(com.iflytek.cyhl.zhxy.R.id.icon_play_video).setOnClickListener(
				playVideoListener);

		talk_single_picture_mask.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The same mistake lookup as in initAchieveData: -1 by default, the first entry's
				// id, or the entry owned by the first class; an empty class list aborts with an
				// error.
				if (feed.getTypeExt() == 3)
				{

					try
					{
						int mistakeId = -1;
						if (feed.getMistakeInfo().size() > 0)
						{
							mistakeId = feed.getMistakeInfo().get(0)
									.getMistake_id();
						}
						for (int i = 0; i < feed.getMistakeInfo().size(); i++)
						{
							List<UserClazzModel> clazzList =
									EClassApplication.getApplication()
											.getClassList();
							if(CollectionUtils.isEmpty(clazzList)){
								UIhelper.showClassListException(context);
								return;
							}
							if (clazzList.get(0)
									.getClassId()
									.equals(feed.getMistakeInfo().get(i)
											.getOwner_id()))
							{
								mistakeId = feed.getMistakeInfo().get(i)
										.getMistake_id();
								break;
							}
						}

						Intent intent = new Intent();
						intent.setClass(context,
								ClassQuestionDetailView.class);
						intent.putExtra("mistakeId", mistakeId);
						context.startActivity(intent);
					}
					catch (Exception e)
					{
						if (e instanceof IndexOutOfBoundsException)
						{
							LogUtil.error("\u5b66\u751f\u6ca1\u6709\u73ed\u7ea7", "");
						}
					}

				}
				else
				{
					// Besides the preview URL, this passes the thumb URL and the picture's
					// on-screen size; getWidth and getHeight return 0 until the view has been laid
					// out.
					int[] imgWidth =
					{ talk_single_picture.getWidth() };
					int[] imageHeight =
					{ talk_single_picture.getHeight() };
					String[] htumbUrls =
					{ feed.getAttachments().get(0).getThumbUrl() };
					String[] previewUrls =
					{ feed.getAttachments().get(0).getPreviewUrl() };
					GroupUtil.imageBrower(context, 0,
							previewUrls, htumbUrls,
							imgWidth, imageHeight);
				}
			}
		});

		hanzi_layout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(context, ChineseCharacterStrokeView.class);
				intent.putExtra("EXTRA_STROKE_URL", feed.getAttachments().get(0).getDownloadUrl());
				context.startActivity(intent);
			}
		});

		talk_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id)
			{
				// Each entry receives the clicked cell's width and height, so the sizes are the
				// same for every entry. The cell layout must contain R.id.picture, or img is null
				// and getWidth throws.
				int size = feed.getAttachments().size();
				if (position < size)
				{
					String[] htumbUrls = new String[size];
					String[] previewUrls = new String[size];
					int[] imgWidth = new int[size];
					int[] imageHeight = new int[size];
					ImageView img = ((ImageView) view.findViewById(com.iflytek.cyhl.zhxy.R.id.picture));
					int w = img.getWidth();
					int h = img.getHeight();
					for (int i = 0; i < size; ++i)
					{
						FeedAttachmentModel item = feed
								.getAttachments().get(i);
						previewUrls[i] = item.getPreviewUrl();
						htumbUrls[i] = item.getThumbUrl();
						imgWidth[i] = w;
						imageHeight[i] = h;
					}
					GroupUtil.imageBrower(context,
							position, previewUrls, htumbUrls,
							imgWidth, imageHeight);
				}
				else
				{
					// Clicks beyond the attachments are ignored while uploadingStatus is 2 or 3;
					// otherwise typeExt 1 with commit type 1 opens the task screen, and all other
					// feeds open FeedDetailView.
					if (!(feed.getUploadingStatus() == 2 || feed.getUploadingStatus() == 3))
					{
						try
						{
							if (feed.getTypeExt() == 1
									&& feed.getHomeworkAssign()
									.getCommitType() == 1)
								GroupUtil.goTaskIntent(context, feed, false);
							else
							{
								showFeedDetailView(context, feed.getId());
							}
						}
						catch (Exception e)
						{
							LogUtil.error("CommonAttachView", "\u56fe\u7247\u7a7a\u683c\u663e\u793a\u6709\u8bef");
						}
					}
				}
			}
		});
	}

	/**
	 * Builds a FeedDetailView intent with the feed id from ctx. The teacher check, the class id
	 * lookup and startActivity all use the context field, so a class_id extra is added only when
	 * that field is a JXTMain and the user is a teacher.
	 */
	private void showFeedDetailView(Context ctx, int id) {
		Intent intent = new Intent(ctx, FeedDetailView.class);
		intent.putExtra("feedId", id);

		// 添加班级id信息
		if (context instanceof JXTMain && AppUtils.isTeacher()) {
			String cid = GroupUtil.getGroupFragmentClassId((JXTMain)context);
			LogUtil.debug("GroupUtil", "goIntent(), retrieved class id: " + cid);
			intent.putExtra("class_id", cid);
		}
		context.startActivity(intent);
	}
}
