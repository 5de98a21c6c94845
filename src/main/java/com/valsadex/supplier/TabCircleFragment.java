/*
 * Drives a social feed screen: it pages a list of posts from the server, loads a banner and avatar
 * for the list header, and lets the user like, comment on or delete posts and comments, or change
 * the banner. Every server call goes through the one httpUtil with its own request code, and
 * OnSuccess switches on that code to change infoList and the adapter. Row actions store the row
 * index, and for comments the pending text, reply target or deleted comment, in fields before
 * sending, so the success handler can apply the change locally without reloading. userId from the
 * arguments selects everyone's feed (0) or one user's feed. EventBus registration spans onCreate
 * to onDestroy so refresh events can trigger reloads.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsadex.supplier.adapter.FriendCircleListAdapter;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseFragment;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.FriendCircleModel;
import com.valsadex.supplier.model.FriendsCircleCommentList;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.utils.SessionHelper;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyListView;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 朋友圈Fragment
 */
@SuppressWarnings("unchecked")
public class TabCircleFragment extends BaseFragment implements View.OnClickListener, HttpUtil.HttpEventListener, FriendCircleListAdapter.OnFriendCircleEventsListener {

    private ImageView backgroundImg, addBtn;
    private RoundedImageView userLogo;
    private MyListView listView;
    private FriendCircleListAdapter listAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Banner image options: a default background when the URL is empty or the load fails, a
     * placeholder while loading, and caching in memory and on disk.
     */
    private DisplayImageOptions options1 = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_bg)
            .showImageOnFail(R.mipmap.default_bg)
            .showImageOnLoading(R.drawable.default_pic)
            .cacheOnDisk(true)
            .cacheInMemory(true).build();
    /**
     * Avatar options use the same default picture for the empty, failed and loading states.
     */
    private DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.supplier_default)
            .showImageOnFail(R.drawable.supplier_default)
            .showImageOnLoading(R.drawable.supplier_default)
            .cacheOnDisk(true)
            .cacheInMemory(true).build();
    private View headerView;
    
    /**
     * PICK_BANNER_IMG is matched in onActivityResult; the other codes tag HttpUtil requests so
     * OnSuccess, OnError and OnTimeOut can tell responses apart. The values only need to differ
     * from each other.
     */
    private static final int PICK_BANNER_IMG = 0xe1;
    private static final int REQUEST_BG_IMG = 0x122;
    private static final int REQUEST_UPDATE_BANNER_IMG = 0xde;
    private static final int REQUEST_CIRCLE_DATA = 0x1b1;
    private static final int REQUEST_PRAISE_CIRCLE = 0x191;
    private static final int REQUEST_SUBMIT_COMMENT = 0x13e;
    private static final int REQUEST_DELETE_CIRCLE = 0x215;
    private static final int REQUEST_DELETE_COMMENT = 0x2aa;

    /**
     * userId 0 means the all-posts feed; page is the 1-based page last requested; total is the
     * count reported by the latest list response.
     */
    private int userId, page = 1, total;
    private String sessionId = Preferences.getUserInfo().SessionId;
    /**
     * Comment being replied to by the pending submit, or null for a top-level comment; OnSuccess
     * reads it to fill the reply target of the local copy.
     */
    private FriendsCircleCommentList replyComment;

    private HttpUtil httpUtil;

    /**
     * Text of the pending comment, kept so the locally added comment matches what was sent.
     */
    private String commentContent;
    private Activity mainActivity;
    /**
     * Index in infoList of the row targeted by a like, comment or delete; set by each row action
     * and read when that request's response arrives.
     */
    private int actionPosition;
    /**
     * All loaded posts: replaced when page 1 arrives, appended to for later pages, and handed to
     * the adapter after each list response.
     */
    private ArrayList<FriendCircleModel> infoList = new ArrayList<>();
    /**
     * Comment to drop from its post's comment list once the delete-comment request succeeds;
     * List.remove finds it by equality.
     */
    private FriendsCircleCommentList deleteComment;

    @Override
    public void onDestroy() {
        // Mirrors the registration in onCreate so the bus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Missing arguments or a missing key both give 0, which puts the screen in all-posts mode.
        userId = (getArguments() != null ? getArguments().getInt("INTENT_PARAMS_USER_ID", 0) : 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.tab_circle, container, false);

        //*******************header views*****************//
        headerView = inflater.inflate(R.layout.ly_circle_header_view, null);
        addBtn = (ImageView) contentView.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        backgroundImg = ((ImageView) headerView.findViewById(R.id.bannerImg));
        backgroundImg.setOnClickListener(this);
        userLogo = ((RoundedImageView) headerView.findViewById(R.id.userLogo));
        userLogo.setOnClickListener(this);
        listView = ((MyListView) contentView.findViewById(R.id.listView));
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addHeaderView(headerView);
        listAdapter = new FriendCircleListAdapter(mainActivity);
        listAdapter.setOnFriendCircleEventsListener(this);
        listView.setAdapter(listAdapter);
        // Reaching the bottom asks for the next page; pull-to-refresh reloads page 1 and the
        // banner together.
        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getCircleData(false);
            }
        });
        listView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCircleData(true);
                getFCBackground();
            }
        });
        return contentView;
    }

    @Override
    protected void initData() {
        // The activity and httpUtil are set here, and every request method uses httpUtil, so no
        // request can be sent before initData runs.
        mainActivity = getActivity();
        httpUtil = new HttpUtil(mainActivity, this);
        getCircleData(true);
        getFCBackground();
    }

    /**
     * 获取朋友圈历史列表
     *
     * @param refresh 刷新标志
     */
    private void getCircleData(boolean refresh) {
        // Example: with pages 1 and 2 loaded, a load-more sets page to 3; a refresh always resets
        // it to 1.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        Map<String, Object> parameters = new HashMap<>();
        String action;
        // A nonzero userId sends that id with the single-user action; otherwise the all-posts
        // action is used and no userId is sent.
        if (userId != 0) {
            parameters.put("userId", userId);
            action = "GetMyFriendsCircleInfo";
        } else {
            action = "GetAllFriendsCircleInfo";
        }
        parameters.put("action", action);
        parameters.put("pageIndex", "" + page);
        parameters.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_CIRCLE_DATA, -1);
    }

    /**
     * 获取朋友圈背景图片
     */
    private void getFCBackground() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action", "MyFcBackground");
        parameters.put("SessionId", sessionId);
        // userId is only sent when positive; otherwise the parameter is left out.
        if (userId > 0) {
            parameters.put("userId", userId);
        }
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_BG_IMG, -1);
    }

    /**
     * 更新朋友圈背景图片
     *
     * @param imgUrl 图片地址
     */
    private void updateBannerImage(String imgUrl) {
        // Saves an already uploaded image URL as the new background; the response is only checked
        // for errors.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action", "UploadFcBackground");
        parameters.put("img", imgUrl);
        parameters.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_UPDATE_BANNER_IMG, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                SendFriendCircleActivity.start(mainActivity);
                break;
            case R.id.bannerImg:
                //未传用户id或当前登录账号的朋友圈，则可更换背景
                if (userId == 0 || (userId == Integer.parseInt(Preferences.getUserInfo().uid))) {
                    ImagePickerLauncher.selectImage(mainActivity, PICK_BANNER_IMG, 1);
                }
                break;
            case R.id.userLogo:
                // In all-posts mode the avatar opens the logged-in user's own feed; in single-user
                // mode the tap does nothing.
                if (userId == 0) {
                    SingleFriendCircleActivity.start(mainActivity, Integer.parseInt(Preferences.getUserInfo().uid));
                }
                break;
        }

    }

    @Override
    public void OnTimeOut(int requestCode) {
        // Rolls page back after a failed load-more so the next attempt asks for the same page
        // again, e.g. a timed-out page 3 returns page to 2. Page 1 is never decremented.
        if (requestCode == REQUEST_CIRCLE_DATA && page > 1) {
            page--;
        }
    }

    @Override
    public void OnError(int requestCode, int errorCode, String error) {
        if (requestCode == REQUEST_CIRCLE_DATA && page > 1) {
            page--;
        }
        showToast(error);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        JSONObject data;
        switch (requestCode) {
            case REQUEST_UPDATE_BANNER_IMG:
                try {
                    // Parsed only so server errors are reported through resolveDataException.
                    data = DataParser.parseData(response);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;
            case REQUEST_BG_IMG:
                try {
                    data = DataParser.parseData(response);
                    // optString gives an empty string for a missing key, which the display options
                    // turn into the default images.
                    String bgUrl = data.optString("FcBackground");
                    String logoUrl = data.optString("MyPicture");
                    imageLoader.displayImage(bgUrl, backgroundImg, options1);
                    imageLoader.displayImage(logoUrl, userLogo, options2);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;
            case REQUEST_CIRCLE_DATA:
                try {
                    // total is read first. On page 1 the list is replaced and the refresh
                    // indicator stops; on later pages the new posts are appended, and the
                    // load-more indicator is completed only when the list size before appending
                    // equals total.
                    total = DataParser.getTotalCount(response);
                    if (page == 1) {
                        listView.onRefreshComplete();
                        infoList = DataParser.getFriendCircleList(response);
                    } else {
                        if (infoList.size() == total) {
                            infoList.addAll(DataParser.getFriendCircleList(response));
                            listView.onLoadMoreComplete();
                        } else {
                            infoList.addAll(DataParser.getFriendCircleList(response));
                        }
                    }
                    // The adapter receives the whole list after every page, not just the new
                    // posts.
                    listAdapter.setDataList(infoList);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;
            case REQUEST_PRAISE_CIRCLE:
                try {
                    data = DataParser.parseData(response);
                    // Applies the like toggle locally without refetching: the model's hasZan flag
                    // decides whether the current user's like is removed or added.
                    FriendCircleModel model = infoList.get(actionPosition);
                    if (model.isHasZan()) {
                        model.removeMyZan();
                        model.setHasZan(false);
                    } else {
                        model.addMyZan();
                        model.setHasZan(true);
                    }
                    listAdapter.notifyDataSetChanged();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;
            case REQUEST_SUBMIT_COMMENT:
                try {
                    data = DataParser.parseData(response);
                    // Built from the id in the response plus stored user info, the saved text and
                    // reply target; a top-level comment gets toUserId 0 and an empty toUserName.
                    FriendsCircleCommentList newComment = new FriendsCircleCommentList(null);
                    newComment.setId(data.optInt("id"));
                    newComment.setUserName(Preferences.getUserInfo().UserName);
                    newComment.setUserId(Integer.parseInt(Preferences.getUserInfo().uid));
                    newComment.setToUserId(replyComment != null ? replyComment.getUserId() : 0);
                    newComment.setToUserName(replyComment == null ? "" : replyComment.getUserName());
                    newComment.setContent(commentContent);
                    FriendCircleModel model = infoList.get(actionPosition);
                    // Posts without comments have no list yet, so one is created before adding.
                    if (model.getFriendsCircleCommentList() == null) {
                        model.setFriendsCircleCommentList(new ArrayList<FriendsCircleCommentList>());
                    }
                    model.getFriendsCircleCommentList().add(newComment);
                    listAdapter.notifyDataSetChanged();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;
            case REQUEST_DELETE_CIRCLE:
                try {
                    DataParser.parseData(response);
                    // Removes the row through the adapter at the stored index.
                    listAdapter.removeItemAt(actionPosition);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;
            case REQUEST_DELETE_COMMENT:
                try {
                    DataParser.parseData(response);
                    // Removes the stored comment from the post at the stored index.
                    infoList.get(actionPosition).getFriendsCircleCommentList().remove(deleteComment);
                    listAdapter.notifyDataSetChanged();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;

        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Closes the progress dialog opened by whichever request finished, whatever its code.
        closeProgressDlg();
    }

    @Override
    public void onDeleteButtonClicked(final FriendCircleModel model, final int position) {
        // Nothing is sent until the user confirms; the row index is stored inside the confirm
        // handler.
        DialogUtil.showConfirmAlertDialog(mainActivity,
                "确认删除该朋友圈内容吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("action", "DelFriendsCircleInfo");
                        parameters.put("fId", model.getId());
                        parameters.put("SessionId", sessionId);
                        showProgressDlg();
                        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_DELETE_CIRCLE, -1);
                        actionPosition = position;
                    }
                });
    }

    @Override
    public void onCallButtonClicked(FriendCircleModel model) {
        AppUtils.dialWithPhone(mainActivity, model.getMobile());
    }

    @Override
    public void onOnlineButtonClicked(FriendCircleModel model) {
        SessionHelper.startP2PSession(mainActivity, String.valueOf(model.getUserId()));
    }

    @Override
    public void onPraiseButtonClicked(FriendCircleModel model, int position) {
        actionPosition = position;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action", "ThumbsUp");
        parameters.put("fId", model.getId());
        parameters.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_PRAISE_CIRCLE, -1);
    }

    @Override
    public void onCommentButtonClicked(FriendCircleModel model, String commentText,
                                       FriendsCircleCommentList replyComment, int position) {
        // Only an empty string is rejected; whitespace-only text passes this check.
        if (commentText.isEmpty()) {
            showToast(R.string.toast_invalid_comment);
            return;
        }
        actionPosition = position;
        this.replyComment = replyComment;
        commentContent = commentText;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action", "WriteFriendsCircleComment");
        parameters.put("fId", model.getId());
        // pId is 0 for a top-level comment, otherwise the id of the comment being replied to.
        parameters.put("pId", replyComment == null ? 0 : replyComment.getId());
        parameters.put("content", commentText);
        parameters.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_SUBMIT_COMMENT, -1);
    }

    @Override
    public void onCommentDeleteClicked(FriendsCircleCommentList comment, int position) {
        actionPosition = position;
        deleteComment = comment;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action", "DelFriendsCircleComment");
        parameters.put("Id", comment.getId());
        parameters.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_DELETE_COMMENT, -1);
    }

    @Override
    public void onLogoImageClicked(FriendCircleModel model) {
        //当是浏览所有朋友圈时，点击头像进入单人朋友圈页面
        if (userId == 0) {
            SingleFriendCircleActivity.start(mainActivity, model.getUserId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uploads the picked image; if the first returned URL is not blank it is saved as the
        // background and shown at once, without waiting for the save response.
        if (requestCode == PICK_BANNER_IMG) {
            CommonRequest.uploadImage(mainActivity, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                @Override
                public void onSuccess(int requestCode, ArrayList<String> fileUrls) {
                    String imgUrl = fileUrls.get(0);
                    if (!imgUrl.trim().isEmpty()) {
                        updateBannerImage(imgUrl);
                        imageLoader.displayImage(imgUrl, backgroundImg, options1);
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread because it sends requests and shows the progress dialog. Code 101
     * reloads page 1, code 949 reloads the background, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        switch (event.requestCode) {
            case 101:
                getCircleData(true);
                break;
            case 949:
                getFCBackground();
                break;
        }
    }
}
