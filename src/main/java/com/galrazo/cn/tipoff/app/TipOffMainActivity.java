/*
 * Tip-off submission screen: it collects a title, content, name and phone, plus one optional audio
 * item, one optional video item and a list of picked media, and turns them into a stored Task. The
 * listener classes launch the pickers with request codes 0 (media list), 1 (audio) and 2 (video).
 * onActivityResult writes the picks into mediaList, audioEntity and videoEntity. Thumbnails in a
 * horizontal strip are keyed by media path in thumbnailViews, so a tap removes both the view and
 * the list entry. Each submit raises pendingCount, and a delayed thread then posts to
 * BadgeHandler, which shows the count.
 */
package com.galrazo.cn.tipoff.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galrazo.radio.R;
import com.galrazo.cn.badge.BadgeView;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.commons.ImageLoader2;
import com.galrazo.cn.commons.Md5Helper;
import com.galrazo.cn.database.DownloadTask;
import com.galrazo.cn.database.Task;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TipOffMainActivity extends Activity
{
    private LinearLayout closeLayout;
    ImageButton audioButton;
    ImageButton videoButton;
    private ImageButton galleryButton;
    private LinearLayout thumbnailContainer;
    private HorizontalScrollView thumbnailScroll;
    private RelativeLayout emptyView;
    private ImageButton submitButton;
    private ImageButton taskListButton;
    MediaEntity audioEntity;
    MediaEntity videoEntity;
    /**
     * After initData this list is never null, because a missing extra is replaced with an empty
     * list.
     */
    ArrayList<MediaEntity> mediaList;
    BadgeView taskBadge;
    private Handler uiHandler;
    Animation submitAnimation;
    EditText titleInput;
    EditText phoneInput;
    EditText contentInput;
    EditText nameInput;
    ImageView feedbackIcon;
    private ImageView galleryIcon;
    private EditText extraInput;
    private ImageLoader2 thumbnailLoader;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ContentResolver resolver;
    /**
     * Counts submissions since the task list was last opened. BadgeHandler displays it, and
     * OpenTasksListener resets it to zero.
     */
    int pendingCount = 0;
    private int cacheSize = 5;

    /**
     * Maps a media path to its thumbnail view. If two entries share a path, the later put replaces
     * the earlier view in this map.
     */
    private HashMap<String, ImageView> thumbnailViews = new HashMap<String, ImageView>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tipOffMain);
        // initData runs before initViews and refreshThumbnails because refreshThumbnails reads
        // mediaList, the loaders, displayOptions and resolver, which initData sets. bindListeners
        // runs last, once every view it targets has been found.
        initData();
        initViews();
        refreshThumbnails();
        bindListeners();
    }

    private void initViews()
    {
        closeLayout = (LinearLayout) findViewById(R.id.closeLayout);
        audioButton = (ImageButton) findViewById(R.id.audioButton);
        videoButton = (ImageButton) findViewById(R.id.videoButton);
        galleryButton = (ImageButton) findViewById(R.id.galleryButton);
        galleryIcon = (ImageView) findViewById(R.id.galleryIcon);
        thumbnailContainer = (LinearLayout) findViewById(R.id.thumbnailContainer);
        thumbnailScroll = (HorizontalScrollView) findViewById(R.id.thumbnailScroll);
        emptyView = (RelativeLayout) findViewById(R.id.emptyView);
        submitButton = (ImageButton) findViewById(R.id.submitButton);
        taskListButton = (ImageButton) findViewById(R.id.taskListButton);
        titleInput = (EditText) findViewById(R.id.titleInput);
        contentInput = (EditText) findViewById(R.id.contentInput);
        phoneInput = (EditText) findViewById(R.id.phoneInput);
        nameInput = (EditText) findViewById(R.id.nameInput);
        extraInput = (EditText) findViewById(R.id.extraInput);
        feedbackIcon = (ImageView) findViewById(R.id.feedbackIcon);
        taskBadge = (BadgeView) findViewById(R.id.taskBadge);
        // The badge starts hidden and BadgeHandler reveals it after a submit.
        taskBadge.hide();
        // The handler is created here on the UI thread, so messages posted from
        // DelayedMessageThread are handled on that thread and may update views.
        uiHandler = new BadgeHandler();
        submitAnimation = AnimationUtils.loadAnimation(this, R.anim.submitFeedback);
    }

    private void initData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                // The list arrives as a serializable extra under dataList. When there are no
                // extras, mediaList stays null and is replaced with an empty list below.
                mediaList = (ArrayList<MediaEntity>) bundle.getSerializable("dataList");
            }
        }

        if (mediaList == null)
        {
            mediaList = new ArrayList<MediaEntity>();
        }

        imageLoader = ImageLoader.getInstance();
        thumbnailLoader = new ImageLoader2(cacheSize);
        int defId = R.drawable.defaultThumbnail;
        // Images loaded from a file path show the default thumbnail for an empty URI or a failed
        // load. They are stretched exactly to the view, decoded as RGB_565 and cached in memory
        // only, never on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(defId)
                .showImageOnFail(defId).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(false)
                .build();

        resolver = getContentResolver();
    }

    private void bindListeners()
    {
        closeLayout.setOnClickListener(new CloseClickListener(this));
        audioButton.setOnClickListener(new AudioToggleListener(this));
        videoButton.setOnClickListener(new VideoToggleListener(this));
        // galleryButton and galleryIcon use separate listener classes, but both open the same
        // picker under request code 0.
        galleryButton.setOnClickListener(new PhotoPickListener(this));
        galleryIcon.setOnClickListener(new GalleryPickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        taskListButton.setOnClickListener(new OpenTasksListener(this));
    }

    private void refreshThumbnails()
    {
        // With no media, the empty placeholder is shown instead of the strip and no add tile is
        // created.
        if (mediaList == null || mediaList.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
            thumbnailScroll.setVisibility(View.GONE);
            return;
        }

        // 隐藏空视图
        emptyView.setVisibility(View.GONE);
        // 显示缩略图容器
        thumbnailScroll.setVisibility(View.VISIBLE);

        // 展示缩略图
        for (MediaEntity entity : mediaList)
        {
            // The view is inflated against the container for its layout params but not attached,
            // so the next line adds it explicitly.
            ImageView thumbnail = (ImageView) LayoutInflater.from(this).inflate(R.layout.thumbnailItem, thumbnailContainer, false);
            thumbnailContainer.addView(thumbnail);
            thumbnailViews.put(entity.path, thumbnail);
            // An item with a MediaStore id gets a micro thumbnail from ImageLoader2. If the
            // returned bitmap is non-null it is shown at once, and a ThumbnailHandler bound to the
            // same view is passed along for any later message. The id must be a decimal number,
            // since Long.parseLong throws otherwise. Items without an id are loaded from their
            // file path by the universal image loader.
            if (entity.id != null)
            {
                Bitmap bitmap = thumbnailLoader.loadThumbnail(resolver, Long.parseLong(entity.id), MediaStore.Images.Thumbnails.MICRO_KIND, null, 0, new ThumbnailHandler(thumbnail));
                if (bitmap != null)
                {
                    thumbnail.setImageBitmap(bitmap);
                }
            } else
            {
                imageLoader.displayImage("file://" + entity.path, thumbnail, displayOptions);
            }
            thumbnail.setOnClickListener(new MediaClickListener(this, entity));
        }

        // 添加"+"附件
        ImageView attachImage = (ImageView) LayoutInflater.from(this).inflate(R.layout.thumbnailItem, thumbnailContainer, false);
        // The add tile is appended after every media item, so it stays last in the strip. It is
        // not stored in thumbnailViews, so removeThumbnail never removes it.
        attachImage.setBackgroundResource(R.drawable.addAttachment);
        attachImage.setOnClickListener(new AttachPickListener(this));
        thumbnailContainer.addView(attachImage);
    }

    private void clearMedia()
    {
        // Empties both the strip, including the add tile, and mediaList before a new selection is
        // shown. refreshThumbnails then adds a fresh add tile. If the list is empty and the
        // container has no children, nothing happens.
        if ((mediaList != null && mediaList.size() > 0) || thumbnailContainer.getChildCount() > 0) {
            thumbnailContainer.removeAllViews();
            mediaList.clear();
        }
    }

    /**
     * If the path has a thumbnail view, this removes that view, its map entry and the first list
     * item with the same path, then returns true. Otherwise it changes nothing and returns false.
     */
    final boolean removeThumbnail(String path)
    {
        boolean result;
        if (thumbnailViews.containsKey(path))
        {
            ImageView v = thumbnailViews.get(path);
            thumbnailContainer.removeView(v);
            thumbnailViews.remove(path);
            // 移除mediaList中对应的数据项
            removeMediaByPath(mediaList, path);
            // 判断列表内容是否为空
            if (mediaList.size() == 0)
            {
                // When the last item goes, the placeholder replaces the strip, and the add tile is
                // hidden along with the container.
                emptyView.setVisibility(View.VISIBLE);
                thumbnailScroll.setVisibility(View.GONE);
            }
            result = true;

        }
        else
        {
            result = false;
        }

        return result;
    }

    private void removeMediaByPath(ArrayList<MediaEntity> lst, String path)
    {
        // This is a linear scan that removes only the first entry whose path matches. Breaking
        // right after the remove stops the loop from using the cached size on a shorter list. Each
        // entry checked must have a non-null path.
        int size = lst.size();
        for (int i = 0; i < size; i++)
        {
            MediaEntity entity = lst.get(i);
            if (entity.path.equals(path))
            {
                lst.remove(i);
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // A cancelled pick returns early and leaves the current selection and button images
        // unchanged.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        switch (requestCode)
        {
            // Request 0 comes from the media pickers. A non-null list replaces the whole
            // selection, so clearMedia runs before addAll and the strip is rebuilt from scratch. A
            // null list keeps the old selection.
            case 0:
                // On RESULT_OK the result intent and its extras must be present, because they are
                // dereferenced without checks.
                Bundle extras = intent.getExtras();
                ArrayList<MediaEntity> lst = extras
                        .getParcelableArrayList("dataList");
                if (lst != null)
                {
                    clearMedia();
                    mediaList.addAll(lst);
                    refreshThumbnails();
                }

                break;
            // Request 1 comes from AudioToggleListener. A non-null item switches the button to the
            // selected image. A null item leaves audioEntity null without changing the button.
            case 1:
                extras = intent.getExtras();
                audioEntity = extras.getParcelable("audio");
                if (audioEntity != null)
                {
                    audioButton.setImageResource(R.drawable.audioSelected);
                }

                break;
            // Request 2 comes from VideoToggleListener. With a MediaStore id, the button thumbnail
            // comes from ImageLoader2 in the same way as the media strip.
            case 2:
                extras = intent.getExtras();
                videoEntity = extras.getParcelable("video");
                if (videoEntity != null && videoEntity.id != null)
                {
                    Bitmap bitmap = thumbnailLoader.loadThumbnail(resolver, Long.parseLong(videoEntity.id),
                            MediaStore.Images.Thumbnails.MICRO_KIND, null, 2, new ThumbnailHandler(videoButton));
                    if (bitmap != null)
                    {
                        videoButton.setImageBitmap(bitmap);
                    }
                }
                else if (videoEntity != null)
                {
                     // This branch handles a video that has no MediaStore id.
                     videoButton.setImageBitmap(createVideoThumbnail(videoEntity.path, 96, 96, MediaStore.Video.Thumbnails.MICRO_KIND));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads a frame of the given kind from the video file and scales and crops it to width by
     * height. OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the intermediate frame. If no
     * frame is read, the result is null and the button image is cleared.
     */
    private Bitmap createVideoThumbnail(String videoPath, int width,
                                        int height, int kind)
    {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Handler bound to one ImageView. It shows the bitmap carried under the key bitmap in a
     * message's data, or the default thumbnail when the message carries none.
     */
    private class ThumbnailHandler extends Handler
    {

        private ImageView imageView;

        ThumbnailHandler(ImageView imageView)
        {
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (imageView != null)
            {
                Bitmap bitmap = msg.getData().getParcelable("bitmap");
                if (bitmap != null)
                {
                    imageView.setImageBitmap(bitmap);
                }
                else
                {
                    imageView.setImageResource(R.drawable.defaultThumbnail);
                }
            }
        }
    }

    /**
     * 更新提交信息条数
     */
    class BadgeHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only what code 2, sent by DelayedMessageThread, is handled. The text shows
            // pendingCount as it is when the message arrives: two submits within one second send
            // two messages, and both display 2.
            switch (msg.what)
            {
                case 2:
                    taskBadge.setText(new StringBuilder().append(pendingCount).toString());
                    taskBadge.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 延迟线程，主要用于信息提交信息数更新延迟
     */
    class DelayedMessageThread extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                // An interrupt only cuts the wait short, and the message is still sent afterwards.
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            // obtainMessage returns a pooled Message already targeted at uiHandler, so sendMessage
            // delivers it on the UI thread.
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 验证输入
     */
    boolean validateInput(String title, String content, String phoneno, String name)
    {
        // The checks run in a fixed order and only the first failure gets a toast: empty title,
        // content, name or phone first, then a title over 100 or content over 2000 as measured by
        // CommonUtils.getByteLength.
        boolean result = true;
        // 标题不能为空
        if (title == null || title.length() == 0)
        {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
            result = false;
        }
        else if (content == null || content.length() == 0)
        {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            result = false;
        }
        else if (name == null || name.length() == 0)
        {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            result = false;
        }
        else if (phoneno == null || phoneno.length() == 0)
        {
            Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
            result = false;
        }
        else if (CommonUtils.getByteLength(title) > 100)
        {
            Toast.makeText(this, "标题不能超过100个字符", Toast.LENGTH_SHORT).show();
            result = false;
        }
        else if (CommonUtils.getByteLength(content) > 2000)
        {
            Toast.makeText(this, "内容不能超过2000个字符", Toast.LENGTH_SHORT).show();
            result = false;
        }

        // 姓名验证
        if (result)
        {
            // The name bounds apply only when all earlier checks passed. A name measuring 3 fails
            // the minimum of 4, 31 fails the maximum of 30, and anything from 4 through 30 passes.
            long nameCharCount = CommonUtils.getByteLength(name);
            if (nameCharCount < 4)
            {
                Toast.makeText(this, "姓名不能小于4个字符", Toast.LENGTH_SHORT).show();
                result = false;
            }
            else if (nameCharCount > 30)
            {
                Toast.makeText(this, "姓名不能超过30个字符", Toast.LENGTH_SHORT).show();
                result = false;
            }
        }

        // 电话验证
        if (result)
        {
            // The phone has only an upper bound: a phone measuring 40 passes and one measuring 41
            // fails.
            long phoneCharCount = CommonUtils.getByteLength(phoneno);
            if (phoneCharCount > 40)
            {
                Toast.makeText(this, "电话不能超过40个字符", Toast.LENGTH_SHORT).show();
                result = false;
            }
        }

        return result;
    }


    /**
     * 构建上传任务信息
     *
     * @param title   标题
     * @param content 内容
     * @param phoneNo 电话号码
     * @param name    名称
     * @param extra   附加信息
     * @return 提交任务
     */
    final Task buildTask(String title, String content, String phoneNo, String name, String extra)
    {
        // 任务ID
        String taskStr = Settings.Secure.getString(resolver, "android_id") + System.currentTimeMillis();
        // The id is Md5Helper.hashString applied to the ANDROID_ID joined with the current
        // millisecond time, so the input changes with every millisecond on a given device.
        final String taskId = Md5Helper.hashString(taskStr);
        Task task = new Task(taskId, 1, title,
                content, name, phoneNo, extra, System.currentTimeMillis(), 0);

        // Attachments are added in order: audio with type 1, video with type 2, then each listed
        // media item with type 0. Items whose file is missing are skipped because buildAttachment
        // returns null for them. The audio and video entries also need a non-empty path.
        task.resources = new ArrayList<DownloadTask>();
        // 音频信息
        if (audioEntity != null && audioEntity.path != null && !audioEntity.path.equals(""))
        {
            DownloadTask dt = buildAttachment(audioEntity, taskId, 1);
            if (dt != null)
            {
                task.resources.add(dt);
            }
        }

        // 视频信息
        if (videoEntity != null && videoEntity.path != null && !videoEntity.path.equals(""))
        {
            DownloadTask dt = buildAttachment(videoEntity, taskId, 2);
            if (dt != null)
            {
                task.resources.add(dt);
            }
        }

        // 图片列表
        if (mediaList != null && mediaList.size() > 0)
        {
            for (MediaEntity e : mediaList)
            {
                DownloadTask dt = buildAttachment(e, taskId, 0);
                if (dt != null)
                {
                    task.resources.add(dt);
                }
            }
        }

        return task;
    }

    /**
     * Returns null when no file exists at entity.path. Otherwise it returns a DownloadTask holding
     * the task id, the file's name and its byte length read from disk now, the given type, the
     * path and the MediaStore id. entity.path must be non-null, because new File throws on null.
     */
    private DownloadTask buildAttachment(MediaEntity entity, String taskId, int type)
    {
        DownloadTask dtInfo = null;

        File file = new File(entity.path);

        if (file.exists())
        {
            String fName = file.getName();
            long size = file.length();
            String path = entity.path;
            dtInfo = new DownloadTask(0, null, taskId, fName, type, size,
                        1, 0L, path, null, entity.id);
        }

        return dtInfo;
    }

}
