/*
 * Screen for writing and publishing a post, or forwarding an existing one when the intent flag is
 * "relay", with text, up to nine images or one video, and a visibility list of teachers, classes
 * and students. Media files are uploaded one at a time as base64 inside JSON. Each successful
 * upload posts an uploadOss event, and the handler in onMessageEvent starts the next upload or
 * calls publish, so pic, tempPic, videoCoverKey, currentPosition and isUpCover carry progress
 * between calls and are reset together on failure. Video comes from recording or a gallery pick,
 * then trimming and compression, with results signalled back through EventBus, so the activity
 * registers in initData and unregisters in onDestroy. The visibility lists live in three
 * CanRVAdapter grids, which setOpenValue turns into the is_open flag and the section visibility,
 * and publish sends their ids with the text and media keys.
 */
package com.db.agent.activity.main.dynamic.send;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.activity.main.dynamic.send.see.SetCanSeeActivity;
import com.db.agent.activity.main.trim.VideoTrimmerActivity;
import com.db.agent.activity.main.video.CameraActivity;
import com.db.agent.activity.main.video.CameraConfig;
import com.db.agent.activity.main.video.ImageUtil;
import com.db.agent.activity.main.video.PlayVideoActivity;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.ui.widget.GridAverageGapItemDecoration;
import com.db.agent.common.ui.widget.trimmer.CompressUtil;
import com.db.agent.common.ui.widget.trimmer.VideoTrimmerUtil;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.Base64;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.FileUtil;
import com.db.agent.common.util.T;
import com.db.agent.common.util.VersionUtil;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.common.util.permission.PermissionsChecker;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.CourseClassBean;
import com.db.agent.entity.DynamicDetailBean;
import com.db.agent.entity.EventBusBean;
import com.db.agent.entity.SelStudentBean;
import com.db.agent.entity.SelTeacherBean;
import com.db.agent.entity.SendDynamicSelStudentBean;
import com.db.agent.entity.UploadBean;
import com.db.agent.entity.VersionEntity;
import com.gcssloop.widget.RCImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布话题
 */

public class DynamicSendAgentActivity extends BaseActivity {
    @BindView(R.id.mRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.img_video)
    RCImageView img_video;
    @BindView(R.id.edit_content)
    EditText edit_content;
    @BindView(R.id.layout_media_sel)
    LinearLayout layout_media_sel;

    /**
     * Card describing the forwarded post, shown only for the "relay" flag and filled by getData.
     */
    @BindView(R.id.layout_zhuanfa)
    LinearLayout layout_zhuanfa;
    @BindView(R.id.img_zhuanfa)
    ImageView img_zhuanfa;
    @BindView(R.id.txt_zhuanfa_title)
    TextView txt_zhuanfa_title;
    @BindView(R.id.txt_zhuanfa_detail)
    TextView txt_zhuanfa_detail;

    @BindView(R.id.studentRecyclerView)
    RecyclerView studentRecyclerView;
    @BindView(R.id.teacherRecyclerView)
    RecyclerView teacherRecyclerView;
    @BindView(R.id.classRecyclerView)
    RecyclerView classRecyclerView;
    /**
     * Its visibility also serves as the "a video is chosen" state that tv_right, uploadImage, the
     * uploadOss handler and publish all read.
     */
    @BindView(R.id.layout_video)
    RelativeLayout layout_video;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.txt_see_status)
    TextView txt_see_status;
    /**
     * Keys returned by the upload service for the images, appended in upload order; publish sends
     * them as the pic array.
     */
    private List<String> pic = new ArrayList<>();
    /**
     * Key of the most recent successful upload. For images it is copied into pic after each
     * upload; for a video it ends up holding the video file's key, which publish sends as video.
     */
    private String tempPic = "";
    /**
     * Index in selImageList of the image being uploaded. Upload failures and failed publishes set
     * it back to 0, so the whole chain starts again from the first image.
     */
    private int currentPosition = 0;
    /**
     * True until the cover has been uploaded. uploadImage reads it to pick the key flag, and the
     * uploadOss handler clears it before uploading the video file itself.
     */
    private boolean isUpCover = true;
    /**
     * Set from an upload's returned key when the object key contains "img"; publish sends it as
     * video_img.
     */
    private String videoCoverKey = "";
    /**
     * Value sent as is_open; setOpenValue sets 1 when no teacher, class or student is chosen and 0
     * otherwise.
     */
    private int is_open = 1;
    private ImagePickerAdapter adapter;
    /**
     * Images picked for the post, handed to ImagePickerAdapter. Picker results append to it,
     * preview results replace its contents, and the video events clear it.
     */
    private ArrayList<ImageItem> selImageList;
    /**
     * Upper bound on images; the picker limit is this minus the images already chosen, e.g. 9 - 4
     * leaves 5 more.
     */
    private int maxImgCount = 9;
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Compressed first frame of the current video; it is uploaded first as the cover. While it is
     * null, neither tv_right nor the uploadOss handler runs the cover step.
     */
    private File coverFile;
    /**
     * Video file name relative to CameraConfig.currentInputVideoPath; the full path is rebuilt by
     * joining the two wherever it is needed.
     */
    private String currentVideoName = "";
    /**
     * Which media button was pressed last, 1 for video and 2 for pictures; photoAlert reads it,
     * possibly only after the permission round trip.
     */
    private int clickType = 1;
    /**
     * Request code for the runtime permission request, matched in onRequestPermissionsResult.
     */
    private static final int REQUESTCODE = 2457;
    /**
     * Permissions photoAlert checks before either the video dialog or the image picker opens.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,//音频
    };

    @Override
    protected int getLayoutId() {
        return R.layout.acty_dynamic_send_agent;
    }

    /**
     * Reused list of the permissions still missing; photoAlert clears it on each call.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Request code for the gallery video pick started from the video dialog.
     */
    private static final int GET_VIDEO = 1;
    /**
     * Items of the video dialog; index 0 records, any other index picks from the gallery.
     */
    private static final String[] VIDEO_CHOOSE = {"视频录制", "选择视频"};
    private AlertDialog videoSelDialog;

    /**
     * Passes the current selection to SetCanSeeActivity, with each list as a JSON string. An empty
     * adapter adds no key, so the map holds zero to three entries.
     */
    @OnClick(R.id.layout_who_can_see)
    void layout_who_can_see() {
        HashMap<String, Object> m = new HashMap<>();
        if (teacherAdapter.getItemCount() > 0) {
            m.put("teachers", new Gson().toJson(teacherAdapter.getList()));
        }
        if (classAdapter.getItemCount() > 0) {
            m.put("classes", new Gson().toJson(classAdapter.getList()));
        }
        if (studentAdapter.getItemCount() > 0) {
            m.put("students", new Gson().toJson(studentAdapter.getList()));
        }
        ActivityUtil.switchTo(activity, SetCanSeeActivity.class, m);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the events that drive this screen. All run on the main thread, so the adapters and
     * views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean msg) {
        switch (msg.getTag()) {
            // The result from SetCanSeeActivity. All three adapters are cleared first, so the
            // result replaces the earlier selection instead of being added to it.
            case EventBusBean.selWhoCanSee://可见范围设置返回
                teacherAdapter.clear();
                classAdapter.clear();
                studentAdapter.clear();
                // j.getString throws when any of the three keys is missing. The catch then leaves
                // all three adapters empty and skips setOpenValue.
                JSONObject j = (JSONObject) msg.getObject();
                try {
                    String teachers = j.getString("teachers");
                    String classes = j.getString("classes");
                    String students = j.getString("students");
                    List<SelTeacherBean.ListBean> teacherBeans = new Gson().fromJson(teachers, new TypeToken<List<SelTeacherBean.ListBean>>() {
                    }.getType());
                    List<CourseClassBean.ListBean> classBeans = new Gson().fromJson(classes, new TypeToken<List<CourseClassBean.ListBean>>() {
                    }.getType());
                    List<SelStudentBean.ListBean> studentBeans = new Gson().fromJson(students, new TypeToken<List<SelStudentBean.ListBean>>() {
                    }.getType());
                    // Only teachers flagged as selected are kept. The section is shown as soon as
                    // the list is non-empty, even if none is selected; setOpenValue below sets the
                    // final visibility.
                    if (teacherBeans != null && teacherBeans.size() > 0) {
                        findViewById(R.id.layout_teacher).setVisibility(View.VISIBLE);
                        List<SelTeacherBean.ListBean> l = new ArrayList<>();
                        for (int i = 0; i < teacherBeans.size(); i++) {
                            SelTeacherBean.ListBean bean = teacherBeans.get(i);
                            if (bean.isSel()) {
                                l.add(bean);
                            }
                        }
                        teacherAdapter.setList(l);
                    }
                    // A class with selStatus above 0 is kept as a class chip, and each of its
                    // selected children becomes a student entry tagged with the class cc_id. E.g.
                    // class 7 with two selected children gives one class chip and two students
                    // with cc_id 7.
                    if (classBeans != null && classBeans.size() > 0) {
                        List<SendDynamicSelStudentBean> l = new ArrayList<>();
                        List<CourseClassBean.ListBean> cl = new ArrayList<>();
                        for (int i = 0; i < classBeans.size(); i++) {
                            CourseClassBean.ListBean bean = classBeans.get(i);
                            if (bean.getSelStatus() > 0) {
                                cl.add(bean);
                                for (int k = 0; bean.getBaby() != null && k < bean.getBaby().size(); k++) {
                                    CourseClassBean.ListBean.BabyBean babyBean = bean.getBaby().get(k);
                                    if (babyBean.isSel()) {
                                        SendDynamicSelStudentBean b = new SendDynamicSelStudentBean();
                                        b.setCc_id(bean.getCc_id());
                                        b.setB_id(babyBean.getB_id());
                                        b.setName(babyBean.getB_name());
                                        b.setAvatarUrl(babyBean.getAvatarUrl());
                                        l.add(b);
                                    }
                                }
                            }
                        }
                        classAdapter.setList(cl);
                        studentAdapter.addMoreList(l);
                    }
                    // Students picked directly get cc_id 0, so the delete handlers treat them as
                    // belonging to no class. They are appended after the students that came from
                    // classes.
                    if (studentBeans != null && studentBeans.size() > 0) {
                        List<SendDynamicSelStudentBean> l = new ArrayList<>();
                        for (int i = 0; i < studentBeans.size(); i++) {
                            SelStudentBean.ListBean bean = studentBeans.get(i);
                            if (bean.isSel()) {
                                SendDynamicSelStudentBean b = new SendDynamicSelStudentBean();
                                b.setCc_id(0);
                                b.setB_id(bean.getB_id());
                                b.setName(bean.getB_name());
                                b.setAvatarUrl(bean.getAvatarUrl());
                                l.add(b);
                            }
                        }
                        studentAdapter.addMoreList(l);
                    }
                    setOpenValue();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EventBusBean.trimSuccess://收到视频文件
                // The event carries a full file path. Stripping the directory leaves only the
                // name, e.g. the directory plus "a.mp4" becomes "a.mp4", which is joined back onto
                // the directory below.
                currentVideoName = msg.getObject().toString().replace(CameraConfig.currentInputVideoPath, "");

                recyclerView.setVisibility(View.GONE);
                layout_media_sel.setVisibility(View.GONE);
                // A video replaces any images: the image list, the uploaded keys and the last key
                // are cleared, so publish sends the video alone.
                tempPic = "";

                selImageList.clear();
                pic.clear();
                String filePath = CameraConfig.currentInputVideoPath + currentVideoName;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                // getFrameAtTime takes microseconds, so this asks for the sync frame nearest the
                // very start of the clip to use as the cover.
                Bitmap b = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //压缩封面图
                coverFile = ImageUtil.compressImage(b);
                // The preview shows the compressed file that will be uploaded, with a grey
                // fallback if loading fails.
                Glide.with(activity).load(coverFile).error(R.color.grey_200).into(img_video);
                layout_video.setVisibility(View.VISIBLE);

                // Hides the loading indicator that was shown before the camera or trimmer opened.
                hideLoading();
                break;
            case EventBusBean.uploadOss://单个文件上传完成
                // Uploads run as a chain: each finished upload posts uploadOss, and this handler
                // starts the next upload or publishes. For a video the cover goes first, while
                // isUpCover is still true; clearing the flag here makes the next upload the video
                // file, and the one after that calls publish.
                if (layout_video.getVisibility() == View.VISIBLE) {//如果为视频，先上传封面，再上传视频
                    if (isUpCover && coverFile != null) {
                        isUpCover = false;
                        uploadImage(CameraConfig.currentInputVideoPath + currentVideoName);
                    } else {
                        try {
                            publish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Each image's returned key is appended before the next step is chosen, so pic
                    // keeps selImageList order. With three images, the uploads at positions 0 and
                    // 1 each start the next one, and the event after position 2 publishes with
                    // three keys.
                    pic.add(tempPic);
                    if (currentPosition == selImageList.size() - 1) {
                        try {
                            publish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        currentPosition = currentPosition + 1;
                        uploadImage(selImageList.get(currentPosition).path);
                    }
                }
                break;
            case EventBusBean.Event_ADD_VIDEO://视频裁剪完成
                // The trimmed video at the current name is compressed into a new file in the same
                // directory.
                final String inPutFile = CameraConfig.currentInputVideoPath + currentVideoName;
                // The name includes the local time as yyyyMMdd_HHmmss, so repeated compressions
                // write distinct files unless two start within the same second.
                final String outputNameCompress = "trimmedVideoCompress_"
                        + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())
                        + ".mp4";
                String outPutFile = CameraConfig.currentInputVideoPath + outputNameCompress;
                CompressUtil.compressVideo(activity, inPutFile, outPutFile, new CompressUtil.CompressListener() {
                    @Override
                    public void onStart() {
                        // Replaces the loading indicator with a progress dialog while compression
                        // runs.
                        hideLoading();
                        buildDialog(getResources().getString(R.string.compressing)).show();
                    }

                    @Override
                    public void onSuccess(String outPutPath) {
                        // From here on, the compressed file is the one previewed and uploaded;
                        // this code leaves the trimmed input on disk.
                        currentVideoName = outputNameCompress;
                        recyclerView.setVisibility(View.GONE);
                        layout_media_sel.setVisibility(View.GONE);
                        tempPic = "";
                        selImageList.clear();
                        pic.clear();
                        // Same cover extraction as in trimSuccess, applied to the compressed
                        // output.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(outPutPath);
                        Bitmap b = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //压缩封面图
                        coverFile = ImageUtil.compressImage(b);
                        Glide.with(activity).load(coverFile).error(R.color.grey_200).into(img_video);
                        layout_video.setVisibility(View.VISIBLE);
                        hideLoading();
                        // Closes the progress dialog opened in onStart; the isShowing check skips
                        // a dialog that is already closed.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        T.showShort(activity, getString(R.string.compressed_done));
                    }

                    @Override
                    public void onFailure() {
                        // The trimmed video stays chosen, uncompressed.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        T.showShort(activity, "视频压缩失败");
                    }
                });
                break;
        }

    }

    /**
     * Only the keys and the visibility change. coverFile and currentVideoName stay set, and
     * publish adds no video because layout_video is hidden.
     */
    @OnClick(R.id.btn_del_video)
    void btn_del_video() {
        videoCoverKey = "";
        tempPic = "";
        layout_video.setVisibility(View.GONE);
        layout_media_sel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.layout_video)
    void layout_video() {
        // Opens the chosen video for preview, using the same directory plus name that the uploads
        // use.
        Intent intent = new Intent(activity, PlayVideoActivity.class);
        intent.putExtra("path", CameraConfig.currentInputVideoPath + currentVideoName);
        intent.putExtra("currentVideoName", currentVideoName);
        intent.putExtra("type", "预览");
        ActivityUtil.switchTo(activity, intent);
    }

    @OnClick(R.id.btn_top_left)
    void btn_top_left() {
        close();
    }

    /**
     * Asks for confirmation before the upload chain starts. The loading indicator shown on confirm
     * stays until an upload or publish callback hides it.
     */
    @OnClick(R.id.tv_right)
    void tv_right() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(activity);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("是否确定发布?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading(false);
                        // Images take priority. If any are selected, the chain starts at
                        // currentPosition, which a failed upload or publish sets back to 0.
                        if (selImageList != null && selImageList.size() > 0) {//图片
                            uploadImage(selImageList.get(currentPosition).path);
                        } else {
                            if (layout_video.getVisibility() == View.VISIBLE) {//如果为视频，先上传封面，再上传视频
                                // With a video, only the cover upload is started here; uploadOss
                                // then continues with the video and the publish.
                                if (isUpCover && coverFile != null) {
                                    uploadImage(coverFile.getPath());
                                }
                            } else {
                                // With no images and no visible video, publish runs at once
                                // without any upload.
                                try {
                                    publish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                });
        normalDialog.setNegativeButton("取消",
                null);
        // 显示
        AlertDialog dialog = normalDialog.create();
        dialog.show();
        // getButton returns null until the dialog is shown, so the button colours are set after
        // show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_top_txt_n));
    }

    @OnClick(R.id.btn_video)
    void btn_video() {
        // clickType is stored before photoAlert because a permission request may come first, and
        // the retry after a grant reads it again.
        clickType = 1;
        photoAlert();

    }

    @OnClick(R.id.btn_pic)
    void btn_pic() {
        clickType = 2;
        photoAlert();
    }


    @Override
    protected void onResume() {
        // Also clears the loading indicator left from recordVideo when the camera returns.
        super.onResume();
        hideLoading();
    }

    @Override
    protected void initData() {
        // The same list instance is later handed to ImagePickerAdapter and cleared in place by the
        // video events, so it is created once here and never reassigned.
        selImageList = new ArrayList<>();
        // Registration here is matched by the unregister in onDestroy. The upload, video and
        // who-can-see events only arrive while the activity is registered.
        EventBus.getDefault().register(this);
        // The video dialog is built once here and reused by showVideoDialog.
        initDialogVideo();
        // Fetches the server config that sets the trimmer's duration limits.
        update();
    }

    @Override
    protected void setData() {
        // The "relay" flag forwards an existing post: the title changes, the original is loaded by
        // dynamicId, media selection is hidden and the forward card is shown instead.
        if ("relay".equals(getIntent().getStringExtra("flag"))) {
            ((TextView) findViewById(R.id.tv_title)).setText("转发动态");
            //获取原话题
            getData(getIntent().getIntExtra("dynamicId", 0));
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText("发布动态");
        }
        tv_right.setText("发布");

        tv_right.setVisibility(View.VISIBLE);
        if ("relay".equals(getIntent().getStringExtra("flag"))) {
            layout_media_sel.setVisibility(View.GONE);
            layout_zhuanfa.setVisibility(View.VISIBLE);
        } else {
            layout_media_sel.setVisibility(View.VISIBLE);
            layout_zhuanfa.setVisibility(View.GONE);
        }

        setRecyclerView();
        setTeacherRecyclerView();
        setClassRecyclerView();
        setStudentRecyclerView();

        // Stops the parent from taking the gesture while a finger is down, so the text box can
        // scroll within its parent. On ACTION_UP the parent may intercept again. Returning false
        // leaves normal text handling to the EditText.
        edit_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Opens the picker limited to the remaining slots; its results arrive in onActivityResult
     * under REQUEST_CODE_SELECT.
     */
    public void selPic() {
        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
        Intent intent = new Intent(activity, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's own result codes are checked first, so the gallery video branch is reached
        // only when the result code is neither of them.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // New picks are added to the existing list, and the grid replaces the media
                    // buttons once any image is present.
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    if (adapter.getItemCount() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        layout_media_sel.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_media_sel.setVisibility(View.GONE);
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                //预览
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview screen returns the full remaining list, so it replaces the
                    // selection instead of adding to it.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (requestCode == GET_VIDEO) {//视频
            // A cancelled gallery pick returns no data. Otherwise the chosen video goes to the
            // trimmer, whose result arrives as Event_ADD_VIDEO.
            if (data == null || data.getData() == null)
                return;
            // The content URI from the gallery is turned into a file path for the trimmer.
            String videopath = FileUtil.getFilePath(activity, data.getData());
            VideoTrimmerActivity.call(activity, videopath);
        }
    }

    /**
     * 录制视频
     */
    public void recordVideo() {
        // The name is the current time in milliseconds plus ".mp4". It is set before the
        // permission check, so the camera writes to the name this screen later reads.
        currentVideoName = System.currentTimeMillis() + ".mp4";
        // Both checks must pass; otherwise the camera does not start and no loading is shown.
        if (PermissionsChecker.requestVideo(activity) && PermissionsChecker.requestStorage(activity)) {
            showLoading(false);
            CameraActivity.startActivityForResult(activity, currentVideoName, 1);
        }
    }

    @Override
    public void photoAlert() {
        // On API 23 and up, runtime permissions are checked first. Any missing one triggers a
        // request and an early return, and onRequestPermissionsResult calls this method again
        // after a full grant. Below 23 the choice opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            String[] requestPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            if (requestPermissions != null && requestPermissions.length > 0) {
                requestPermissions(requestPermissions, DynamicSendAgentActivity.REQUESTCODE);
                return;
            }
        }
        if (clickType == 1) {
            showVideoDialog();
        } else if (clickType == 2) {
            selPic();
        }

    }

    /**
     * Builds the video choice dialog once. Recording goes through recordVideo, and the gallery
     * pick returns in onActivityResult under GET_VIDEO.
     */
    public void initDialogVideo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择视频操作")
                .setItems(VIDEO_CHOOSE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {//录制视频
                            recordVideo();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, GET_VIDEO);
                        }
                    }
                });
        videoSelDialog = builder.create();
    }

    /**
     * Does nothing if the dialog was never built, and does not show it a second time while it is
     * open.
     */
    private void showVideoDialog() {
        if (videoSelDialog == null)
            return;
        if (!videoSelDialog.isShowing()) {
            videoSelDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESTCODE) {
            // photoAlert runs again once, only when every requested permission was granted; each
            // refused one is named in a toast.
            boolean allGranted = grantResults.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    T.showShort(activity, "权限被拒绝： " + permissions[i]);
                }
            }
            if (allGranted) {
                photoAlert();
            }
        }
    }


    /**
     * 发布话题
     */
    public void publish() throws JSONException {
        // The forward endpoint is used instead when the flag is "relay"; the same check decides
        // which id fields go into the body.
        String url = "https://api.service-host.example/api/createAgentDynamic";
        if ("relay".equals(getIntent().getStringExtra("flag"))) {
            url = "https://api.service-host.example/api/relayAgentSpaceDynamic";
        }
        // Starts from the common request fields for this URL, converted through Gson into a
        // JSONObject so more keys can be added.
        JSONObject object = new JSONObject(new Gson().toJson(DataCenter.getCommonMap(activity, url)));
        object.put("c_id", mUserInfo.getLoginData().getUser().getC_id());
        object.put("content", edit_content.getText().toString().trim());
        if ("relay".equals(getIntent().getStringExtra("flag"))) {
            object.put("_id", getIntent().getIntExtra("dynamicId", 0));
        } else {
            // "destroyTable" posts carry the ct_id and cc_id extras as strings; any other flag
            // adds neither.
            if ("destroyTable".equals(getIntent().getStringExtra("flag"))) {
                object.put("ct_id", getIntent().getStringExtra("ct_id"));
                object.put("cc_id", getIntent().getStringExtra("cc_id"));
            }
        }
        JSONArray pics = new JSONArray();
        for (int i = 0; i < pic.size(); i++) {
            pics.put(pic.get(i));
        }
        object.put("pic", pics);

        JSONArray videos = new JSONArray();
        // A video entry is sent only while the video is shown and an upload key exists. tempPic
        // then holds the video file's key, since it was uploaded last, and videoCoverKey holds the
        // cover's key.
        if (layout_video.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tempPic)) {
            JSONObject j = new JSONObject();
            j.put("video", tempPic);
            j.put("video_img", videoCoverKey);
            videos.put(j);
        }
        object.put("video", videos);
        object.put("type", "2");
        object.put("is_open", is_open);
        // Only teacher ids and student b_ids are sent; chosen classes reach the server only
        // through the students tagged with their cc_id. An empty list leaves st_id or sb_id out.
        if (teacherAdapter.getItemCount() > 0) {
            JSONArray t = new JSONArray();
            for (int i = 0; i < teacherAdapter.getItemCount(); i++) {
                SelTeacherBean.ListBean teacherBean = (SelTeacherBean.ListBean) teacherAdapter.getItem(i);
                t.put(teacherBean.getId());
            }
            object.put("st_id", t);
        }
        if (studentAdapter.getItemCount() > 0) {
            JSONArray s = new JSONArray();
            for (int i = 0; i < studentAdapter.getItemCount(); i++) {
                SendDynamicSelStudentBean studentBean = (SendDynamicSelStudentBean) studentAdapter.getItem(i);
                s.put(studentBean.getB_id());
            }
            object.put("sb_id", s);
        }
        okHttpHelper.requestPostString("v3", url, object.toString(), new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void response(String result) {
                hideLoading();
                BaseBean baseBean = MGson.newGson().fromJson(result, BaseBean.class);
                // refreshDynamic and refreshAgentDynamic, plus refreshManagerTable when the flag is
                // "destroyTable", tell other screens that a post was created. The screen then closes.
                if (baseBean != null && baseBean.getCode() == 0) {
                    EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshDynamic));
                    EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshAgentDynamic));
                    if ("destroyTable".equals(getIntent().getStringExtra("flag"))) {
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshManagerTable));
                    }
                    close();
                }
                // Any answer but success (-4001 among them) resets the same upload progress as a
                // network error, so the next publish uploads every file again.
                if (baseBean == null || baseBean.getCode() != 0) {
                    pic.clear();
                    tempPic = "";
                    videoCoverKey = "";
                    currentPosition = 0;
                    isUpCover = true;
                }
                // The server message is shown after success as well as after a refusal.
                if (baseBean != null) {
                    T.showShort(activity, baseBean.getMessage());
                }
            }

            @Override
            public void error() {
                hideLoading();
                pic.clear();
                tempPic = "";
                videoCoverKey = "";
                currentPosition = 0;
                isUpCover = true;
            }

            @Override
            public void start() {
            }
        });
    }


    /**
     * Three-column grid over selImageList. Tapping an image opens the preview with the whole list,
     * whose result comes back under REQUEST_CODE_PREVIEW; the IMAGE_ITEM_ADD position opens the
     * picker for the remaining slots.
     */
    public void setRecyclerView() {
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != IMAGE_ITEM_ADD) {
                    //打开预览
                    Intent intentPreview = new Intent(activity, ImagePreviewDelActivity.class);
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                } else {
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                    Intent intent = new Intent(activity, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
            }

            @Override
            public void delClick(int position) {
                alertDel(position);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * After confirmation, removes the image at position from selImageList and refreshes the grid.
     */
    public void alertDel(final int position) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(activity);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("是否确定删除?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selImageList.remove(position);
                        adapter.setImages(selImageList);
                        // An item count of 0 or 1 after removal hides the grid and shows the media
                        // buttons again; 2 or more keep the grid.
                        if (adapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            layout_media_sel.setVisibility(View.VISIBLE);
                        } else {
                            if (adapter.getItemCount() == 1) {
                                recyclerView.setVisibility(View.GONE);
                                layout_media_sel.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                layout_media_sel.setVisibility(View.GONE);
                            }
                        }
                    }
                });
        normalDialog.setNegativeButton("取消",
                null);
        // 显示
        AlertDialog dialog = normalDialog.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_top_txt_n));
    }

    /**
     * Chooses the object key for the next upload. The flag passed to DataCenter.getPicKey is true
     * only for the video file, when the video is shown and the cover step has finished.
     */
    private void uploadImage(String fp) {
        String picName = "";
        if (layout_video.getVisibility() == View.VISIBLE) {
            if (isUpCover && coverFile != null) {
                picName = DataCenter.getPicKey("topic", mUserInfo.getLoginData().getUser().getHashId(), false);
            } else {
                picName = DataCenter.getPicKey("topic", mUserInfo.getLoginData().getUser().getHashId(), true);
            }
        } else {
            picName = DataCenter.getPicKey("topic", mUserInfo.getLoginData().getUser().getHashId(), false);
        }
        try {
            uploadOss(fp, picName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one file as base64 inside a JSON body. On success it records the returned key and
     * posts uploadOss, so onMessageEvent can continue the chain.
     */
    public void uploadOss(String path, final String objectKey) throws JSONException {
        JSONArray filePath = new JSONArray();
        JSONObject p = new JSONObject();
        try {
            p.put("key", objectKey);
            try {
                // If the file cannot be encoded, the entry is sent with its key only.
                p.put("data", Base64.encodeBase64File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        filePath.put(p);

        JSONObject object = new JSONObject(new Gson().toJson(DataCenter.getCommonMap(activity, "https://upload.service-host.example/api/uploadMedia")));
        try {
            object.put("filePath", filePath);
            // The file type follows the object key: a key containing "video" is sent as video,
            // anything else as image.
            if (objectKey.contains("video")) {
                object.put("fileType", "video");
            } else {
                object.put("fileType", "image");
            }
            object.put("hashId", String.valueOf(mUserInfo.getLoginData().getUser().getHashId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        okHttpHelper.requestPostString("v3", "https://upload.service-host.example/api/uploadMedia", object.toString(), new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void response(String result) {
                UploadBean bean = MGson.newGson().fromJson(result, UploadBean.class);
                if (bean != null && bean.getCode() == 0) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        // Only the first returned key is used, which matches the single file sent.
                        tempPic = bean.getData().get(0).getKey();
                        if (objectKey.contains("img")) {
                            videoCoverKey = tempPic;
                        }
                    }
                    // uploadOss drives the next step of the upload chain in onMessageEvent. It is
                    // posted only when the server code is 0; on any other answer the chain stops
                    // as on a network failure.
                    EventBus.getDefault().post(new EventBusBean(EventBusBean.uploadOss));
                } else {
                    // A refused upload calls this callback's own error, which hides the loading
                    // and resets progress as a network failure does.
                    error();
                    if (bean != null) T.showShort(activity, bean.getMessage());
                }
            }

            @Override
            public void error() {
                hideLoading();
                pic.clear();
                tempPic = "";
                videoCoverKey = "";
                currentPosition = 0;
                isUpCover = true;
            }

            @Override
            public void start() {
            }
        });
    }

    /**
     * Reads per-user video limits from the version check and writes them into static fields of
     * VideoTrimmerUtil, so they apply to every later trim in the process.
     */
    private void update() {
        HashMap<String, String> m = new HashMap<>();
        m.put("version", VersionUtil.getInstanc().getVerName(activity));
        new OkHttpHelper(activity).requestPost("v3", "https://api.service-host.example/api/checkUpdate", m, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void response(String result) {
                VersionEntity entity = MGson.newGson().fromJson(result, VersionEntity.class);
                if (entity.getCode() == 0) {
                    // The minimum is multiplied by 1000, e.g. 3 becomes 3000L, while the maximum
                    // is stored as received.
                    VideoTrimmerUtil.MIN_SHOOT_DURATION = entity.getUserConfig().getMin_video_times() * 1000L;
                    VideoTrimmerUtil.VIDEO_MAX_TIME = entity.getUserConfig().getMax_video_times();
                }
            }

            @Override
            public void error() {
            }

            @Override
            public void start() {
            }
        });
    }

    /**
     * Loads the post being forwarded. The card shows the author's small avatar and name, plus the
     * post text, or a line built from created_at when the text is empty.
     */
    private void getData(int id) {
        HashMap<String, String> m = new HashMap<>();
        m.put("id", String.valueOf(id));
        m.put("type", "0");
        m.put("isrelay", "1");
        okHttpHelper.requestPost("v3", "https://api.service-host.example/api/getIndexInfo", m, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void response(String result) {
                hideLoading();
                DynamicDetailBean bean = MGson.newGson().fromJson(result, DynamicDetailBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        Glide.with(getApplicationContext()).load(DataCenter.getPicUrl(bean.getList().getUser().getAvatarUrl(), "small")).error(R.color.grey_200).into(img_zhuanfa);
                        txt_zhuanfa_title.setText(bean.getList().getUser().getUsername());
                        if (bean.getList().getContent() == null || TextUtils.isEmpty(bean.getList().getContent())) {
                            txt_zhuanfa_detail.setText("于 " + bean.getList().getCreated_at() + " 发布的动态");
                        } else {
                            txt_zhuanfa_detail.setText(bean.getList().getContent());
                        }
                    } else {
                        T.showShort(activity, bean.getMessage());
                    }
                }
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void start() {
                showLoading(false);
            }
        });
    }

    /**
     * Raw adapter type, so items are cast to their bean class when read.
     */
    private CanRVAdapter teacherAdapter;

    /**
     * Five-column grid of chosen teachers. Each chip's delete button removes it and recomputes
     * visibility through setOpenValue.
     */
    public void setTeacherRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 5);
        teacherRecyclerView.setLayoutManager(gridLayoutManager);
        teacherRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(18f, 18f, 0f));
        teacherAdapter = new CanRVAdapter<SelTeacherBean.ListBean>(teacherRecyclerView, R.layout.item_head_name_) {
            @Override
            protected void setView(CanHolderHelper helper, int i, SelTeacherBean.ListBean data) {
                Glide.with(activity).load(DataCenter.getPicUrl(data.getAvatarUrl(), "small")).error(R.mipmap.ic_default_avatar).placeholder(R.mipmap.ic_default_avatar).into((RCImageView) helper.getView(R.id.item_img));
                helper.setText(R.id.item_name, data.getName());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.btn_del);
            }
        };
        teacherRecyclerView.setAdapter(teacherAdapter);
        teacherAdapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                super.onItemChildClick(v, position);
                teacherAdapter.removeItem(position);
                setOpenValue();
            }
        });
    }

    private CanRVAdapter classAdapter;

    /**
     * Three-column grid of chosen classes. Deleting a class also drops every student that carries
     * its cc_id.
     */
    public void setClassRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        classRecyclerView.setLayoutManager(gridLayoutManager);
        classRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(30f, 15f, 0f));
        classAdapter = new CanRVAdapter<CourseClassBean.ListBean>(classRecyclerView, R.layout.item_see_class) {
            @Override
            protected void setView(CanHolderHelper helper, int i, CourseClassBean.ListBean data) {
                helper.setText(R.id.txt_class_name, data.getName());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.btn_class_del);
            }
        };
        classRecyclerView.setAdapter(classAdapter);
        classAdapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                super.onItemChildClick(v, position);
                CourseClassBean.ListBean listBean = ((CourseClassBean.ListBean) classAdapter.getItem(position));
                int ccId = listBean.getCc_id();

                // Students of other classes and students picked directly with cc_id 0 are kept.
                // E.g. deleting class 7 from students tagged 7, 7 and 0 leaves only the one tagged
                // 0.
                List<SendDynamicSelStudentBean> l = new ArrayList<>();
                for (int i = 0; i < studentAdapter.getItemCount(); i++) {
                    SendDynamicSelStudentBean bean = (SendDynamicSelStudentBean) studentAdapter.getItem(i);
                    if (ccId != bean.getCc_id()) {
                        l.add(bean);
                    }
                }
                // clear is used instead of setList when no students remain.
                if (l.size() > 0) {
                    studentAdapter.setList(l);
                } else {
                    studentAdapter.clear();
                }
                classAdapter.removeItem(position);
                setOpenValue();
            }
        });
    }

    private CanRVAdapter studentAdapter;

    /**
     * Five-column grid of chosen students, both those from classes and those picked directly.
     */
    public void setStudentRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 5);
        studentRecyclerView.setLayoutManager(gridLayoutManager);
        studentRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(18f, 18f, 0f));
        studentAdapter = new CanRVAdapter<SendDynamicSelStudentBean>(studentRecyclerView, R.layout.item_head_name_) {
            @Override
            protected void setView(CanHolderHelper helper, int i, SendDynamicSelStudentBean data) {
                Glide.with(activity).load(DataCenter.getPicUrl(data.getAvatarUrl(), "small")).error(R.mipmap.ic_default_avatar).placeholder(R.mipmap.ic_default_avatar).into((RCImageView) helper.getView(R.id.item_img));
                helper.setText(R.id.item_name, data.getName());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.btn_del);
            }
        };
        studentRecyclerView.setAdapter(studentAdapter);
        studentAdapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                super.onItemChildClick(v, position);
                SendDynamicSelStudentBean bean = ((SendDynamicSelStudentBean) studentAdapter.getItem(position));
                studentAdapter.removeItem(position);

                // When a student from a class (cc_id above 0) was the last of that class, the
                // class chip is removed with it. E.g. class 7 with two students: deleting one
                // keeps the chip, deleting the second removes it. Students with cc_id 0 never
                // affect classes.
                int ccId = bean.getCc_id();
                if (ccId > 0) {
                    boolean isHaveClassMate = isHaveClassMate(ccId);
                    if (!isHaveClassMate) {
                        int i = getClassIndex(ccId);
                        if (i != -1) {
                            classAdapter.removeItem(i);
                        }
                    }
                }
                setOpenValue();
            }
        });
    }

    /**
     * True when any remaining student carries ccId. The student being deleted is removed before
     * this runs, so it does not count.
     */
    public boolean isHaveClassMate(int ccId) {
        for (int i = 0; i < studentAdapter.getItemCount(); i++) {
            SendDynamicSelStudentBean b = (SendDynamicSelStudentBean) studentAdapter.getItem(i);
            if (b.getCc_id() == ccId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Position of the class with ccId in classAdapter, or -1 when none matches.
     */
    public int getClassIndex(int ccId) {
        for (int i = 0; i < classAdapter.getItemCount(); i++) {
            CourseClassBean.ListBean b = (CourseClassBean.ListBean) classAdapter.getItem(i);
            if (ccId == b.getCc_id()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Derives is_open and the section visibility from the three adapters. Each chip delete and
     * each applied visibility result calls it afterwards.
     */
    public void setOpenValue() {
        // Any chosen teacher, class or student makes the post partial (is_open 0); with none
        // chosen it is public (is_open 1).
        if (teacherAdapter.getItemCount() == 0 && classAdapter.getItemCount() == 0 && studentAdapter.getItemCount() == 0) {
            txt_see_status.setText("公开");
            is_open = 1;
        } else {
            txt_see_status.setText("部分");
            is_open = 0;
        }
        if (teacherAdapter.getItemCount() == 0) {
            findViewById(R.id.layout_teacher).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_teacher).setVisibility(View.VISIBLE);
        }
        // Classes and students share one section, which is shown when either list has entries.
        if (classAdapter.getItemCount() > 0 || studentAdapter.getItemCount() > 0) {
            findViewById(R.id.layout_member).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_member).setVisibility(View.GONE);
        }
    }
}
