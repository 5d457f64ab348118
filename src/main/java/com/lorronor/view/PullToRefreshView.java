/*
 * A vertical container that adds a hidden header above its content and a footer below it, and
 * turns a drag at the top or bottom of the content into a refresh or load-more request. One value
 * drives both: the header's top margin. It starts at minus the header height, rises toward 0 as
 * the user pulls down, and falls toward minus (header + footer) as the user pulls up, which shifts
 * everything so the footer shows. On release, the margin decides whether a listener is called, and
 * the caller must then call the matching complete method to hide the header or footer and allow
 * the next pull.
 */
package com.lorronor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnetia.pub.R;

/**
 * 下拉刷新、上拉加载更多的容器：包住页面中可滚动的内容(ListView、GridView或ScrollView)
 */
public class PullToRefreshView extends LinearLayout {
	// 刷新头、尾的状态
	private static final int PULL_TO_REFRESH = 2;
	/**
	 * The header and the footer each hold one of these states; REFRESHING blocks any new pull
	 * until the matching complete method resets it.
	 */
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	// 拖动方向
	private static final int PULL_NONE = 0;
	/**
	 * mPullState records which edge the current gesture pulls. isRefreshViewScroll sets it once
	 * per gesture, and it is cleared on down, up and cancel.
	 */
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_UP_STATE = 2;

	/**
	 * 是否允许上拉加载更多
	 */
	public boolean IsEnable_PULLUP = true;

	/**
	 * Raw screen Y of the last handled event; each delta is measured from it.
	 */
	private int mLastMotionY;
	private View mHeaderView;
	private View mFooterView;
	/**
	 * Both are found among the children after inflation; if several match, the last one found is
	 * used.
	 */
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = PULL_NONE;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// The header layout's height must be an exact size, because the header is hidden by a
		// negative top margin of that same size.
		mHeaderViewHeight = mHeaderView.getLayoutParams().height;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A top margin equal to minus its height pushes the header just above the visible area.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		// The footer is added only in onFinishInflate, after the XML children, so it sits below
		// the content.
		mFooterViewHeight = mFooterView.getLayoutParams().height;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 尾部放在内容之后
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		// Scans every child, header and footer included, for the scrollable content that decides
		// whether the content is at an edge.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>)
				mAdapterView = (AdapterView<?>) view;
			if (view instanceof ScrollView)
				mScrollView = (ScrollView) view;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture starts with no pull direction, so a pull from an earlier gesture
			// cannot carry over.
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the child, and its later events go to
			// onTouchEvent. mLastMotionY is not updated here, so the first move there is measured
			// from the down point.
			if (isRefreshViewScroll(y - mLastMotionY))
				return true;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子控件接收的按下，也要接着收到后面的拖动
			mLastMotionY = y;
			mPullState = PULL_NONE;
			// Returning true on down keeps later move and up events coming here when no child took
			// the press.
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Until a direction is chosen, moves under 5 px or away from an edge are swallowed
			// without moving anything.
			if (mPullState == PULL_NONE && !isRefreshViewScroll(deltaY))
				return true;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			// Updating after handling makes each delta the change since the previous move.
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// For a pull down, the header refreshes if its margin reached 0; for a pull up, the
			// footer loads once the margin is at or below minus (header + footer). With a header
			// of 60 and a footer of 50, a margin of -110 loads, while -100 snaps back to -60.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				if (topMargin >= 0)
					headerRefreshing();
				else
					setHeaderTopMargin(-mHeaderViewHeight);
			} else if (mPullState == PULL_UP_STATE) {
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight)
					footerRefreshing();
				else
					setHeaderTopMargin(-mHeaderViewHeight);
			}
			mPullState = PULL_NONE;
			return true;
		}
		// Other actions, such as extra pointers, go to LinearLayout's handling.
		return super.onTouchEvent(event);
	}

	/**
	 * 判断这次拖动是否由本控件处理：内容在顶部时下拉，在底部时上拉
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// While either end is refreshing, no pull starts, and moves under 5 px count as jitter.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || Math.abs(deltaY) < 5)
			return false;
		// A downward move counts only when the content is at its top; an upward move counts only
		// when pulling up is enabled and the content is at its bottom.
		if (deltaY > 0 && isContentAtTop()) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && IsEnable_PULLUP && isContentAtBottom()) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (mAdapterView != null) {
			View child = mAdapterView.getChildAt(0);
			// An empty adapter view counts as at the top; otherwise the first item must be
			// showing, with its top at or below the top padding.
			return child == null || (mAdapterView.getFirstVisiblePosition() == 0
					&& child.getTop() >= mAdapterView.getPaddingTop());
		}
		// When no scrollable child was found, the content always counts as at the top.
		return mScrollView == null || mScrollView.getScrollY() == 0;
	}

	private boolean isContentAtBottom() {
		if (mAdapterView != null) {
			View child = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			// An empty adapter view counts as at the bottom; otherwise the last item must be
			// visible, with its bottom inside the view's height.
			return child == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& child.getBottom() <= mAdapterView.getHeight());
		}
		if (mScrollView == null)
			return true;
		View child = mScrollView.getChildAt(0);
		// The ScrollView is at the bottom when its content height is at most the scroll offset
		// plus the visible height.
		return child == null || child.getMeasuredHeight() <= mScrollView.getScrollY() + mScrollView.getHeight();
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Text and state change only at boundaries: reaching margin 0 sets the release text once,
		// and any margin between fully hidden and 0 sets the pull text.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText("松开后刷新");
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
			mHeaderTextView.setText("下拉刷新");
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Loading is armed once the margin has moved a full footer height past the hidden
		// position; with a header of 60 and a footer of 50, that means -110 or lower.
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText("松开后加载");
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight) {
			mFooterTextView.setText("上拉加载更多");
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 拖动距离的三成用来移动刷新头
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Only 30 percent of the finger's move is applied, so a 40 px drag moves the header 12 px;
		// the result is cast to int, which truncates toward zero.
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		// 上拉时不超过尾部高度，下拉时不超过刷新头高度
		if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight)
			return params.topMargin;
		// During a pull up, moving back down stops once the margin is back at minus the header
		// height. During a pull down, moving back up stops once the header is hidden again, so
		// neither gesture moves into the other's range.
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight)
			return params.topMargin;
		// The margin is written before returning, so the callers' text changes match the new
		// position.
		setHeaderTopMargin((int) newTopMargin);
		return (int) newTopMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// A margin of 0 holds the header fully in view while refreshing.
		setHeaderTopMargin(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText("正在刷新...");
		// With no listener, the header stays in the refreshing state, and pulls stay blocked until
		// onHeaderRefreshComplete runs.
		if (mOnHeaderRefreshListener != null)
			mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Holding the margin at minus (header + footer) keeps the footer in view while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		if (mOnFooterRefreshListener != null)
			mOnFooterRefreshListener.onFooterRefresh(this);
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/**
	 * 刷新完成，收起刷新头并显示上次刷新的时间
	 */
	public void onHeaderRefreshComplete(String lastUpdated) {
		// Moves the header back to its hidden margin and resets the state, which lets the next
		// pull start.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText("下拉刷新");
		mHeaderUpdateTextView.setText(lastUpdated);
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 加载更多完成，收起尾部
	 */
	public void onFooterRefreshComplete() {
		// The footer is hidden through the header's margin, because that margin shifts all the
		// children.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText("上拉加载更多");
		mFooterState = PULL_TO_REFRESH;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/**
	 * 下拉刷新监听
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉加载更多监听
	 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
