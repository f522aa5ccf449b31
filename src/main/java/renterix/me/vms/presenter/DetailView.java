/*
 * Abstract base for a video detail screen. bindViews looks up and configures the widgets from an
 * inflated root, and the public setters then fill in title, score, plot, genre, year and images.
 * Poster and cover load asynchronously through ImageLoader. When the poster arrives,
 * PosterLoadListener calls applyPaletteColors, which takes a swatch color for the background and
 * may switch the text from the dark set chosen by setTitle to a white set. Scroll events from the
 * ObservableScrollView shift the poster for a parallax effect and swap the static control row for
 * a compact title bar. Subclasses supply play, download, openMoreScreen and the theme hooks, and
 * use startPlayback to hand a path to ImageManager.
 */
package renterix.me.vms.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.util.ImageUrlHelper;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.helper.ScreenMetrics;
import renterix.me.vms.lib.manager.image.ImageManager;
import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.lib.view.ExtensibleTextView;
import renterix.me.vms.ui.view.DownloadPromptWindow;
import renterix.me.vms.ui.view.ObservableScrollView;
import renterix.me.vms.ui.view.ScrollCallbacks;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * One instance handles clicks for the buttons wired in bindViews and scroll events from the scroll
 * view.
 */
public abstract class DetailView extends AbstractController implements
                                                           View.OnClickListener,
                                                           ScrollCallbacks {
	
	/**
	 * Its icon follows scroll state and theme: top_back while the title bar shows, otherwise
	 * ic_back_selected on the dark theme or ic_back on the light one.
	 */
	private ImageButton backButton;
	/**
	 * 播放按钮
	 */
    protected ImageButton playButton;
    /**
     * Shares the play action with playButton in onClick.
     */
    protected ImageButton staticPlayButton;
    /**
     * 下载按钮
     */
    protected ImageButton downloadButton;
    /**
     * Triggers download(), the same as downloadButton.
     */
    protected ImageButton staticSyncButton;
    /**
     * playToButton and moreScreenButton both call openMoreScreen, and both are hidden in limited
     * mode.
     */
    protected ImageButton playToButton;
    protected ImageButton moreScreenButton;
    private TextView titleView;
    private TextView scoreView;
    private TextView levelView;
    protected ObservableScrollView scrollView;
    /**
     * 大海报，高度为屏幕宽度的9/16，滚动时以一半的距离平移
     */
    protected ImageView posterView;

    private LinearLayout controlLayout; // static control layout
    private RelativeLayout headerLayout;
    /**
     * 滚动超过阈值后显示的标题栏
     */
    private LinearLayout titleLayout;
    /** 按海报主色设置渐变背景 */
    protected ImageView posterBgView;
    private LinearLayout coverHeadLayout;
    /**
     * 封面
     */
    protected ImageView coverView;
    private TextView coverTimeText;

    private LinearLayout plotLayout;
    private LinearLayout textDetailsLayout;
    protected TextView genreView;
    protected TextView genreContent;
    protected RelativeLayout yearLayout;
    private TextView countryContent;
    private TextView countryLabel;
    protected LinearLayout countryLayout;
    private TextView yearLabel;
    private TextView yearContent;
    protected LinearLayout timeLayout;
    ExtensibleTextView plotText;
    ImageButton expansionButton;
    View expansionLine ;
    LinearLayout connectLayout;

    /**
     * Reused buffer for getLocationOnScreen in onScrollChanged; index 1 holds the y coordinate.
     */
    private int[] location = new int[2];
    /**
     * 收起后top的显示且电影名字显示
     */
    private boolean titleVisible = false;
    /**
     * True after setTitle applies the dark text set, false after applyPaletteColors switches to
     * white text; the plot listeners read it to pick icon variants.
     */
    protected boolean darkTheme = false;
    // 总高度
    private int scrollThreshold;
    /**
     * Subtracted from scrollThreshold, so the compact title bar switches on this many pixels
     * before the threshold itself.
     */
    private int titleBarHeight;

    /**
     * Called by applyPaletteColors after it switches the text to the white set.
     */
    protected abstract void applyLightTheme();

    /**
     * Called by setTitle after it sets the dark text colors.
     */
    protected abstract void applyDarkTheme();

    /**
     * Invoked for both the play and static_play buttons.
     */
    public abstract void play();

    /**
     * Invoked for both the download and static_sync buttons.
     */
    public abstract void download();

    private View rootView;
    float connectTranslationY = 0;
    /**
     * Resting translation of the connect layout, captured once in bindViews.
     */
    float connectBaseY = 0;
    boolean initialized = false;
    /**
     * Cast in bindViews, so the poster's parent must be a FrameLayout or the cast fails.
     */
    FrameLayout.LayoutParams posterLayoutParams;
    /**
     * Poster控件的原始高度
     */
    int posterHeight = 0;
    ScrollTouchHelper scrollTouchHelper;

    /**
     * Must run before any setter or scroll callback, because those methods dereference the fields
     * assigned here.
     */
    public final void bindViews(View root) {
        rootView = root;
        backButton = (ImageButton) root.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        headerLayout = (RelativeLayout) root.findViewById(R.id.header);
        titleLayout = (LinearLayout) root.findViewById(R.id.librarydetail_title_id);
        titleLayout.setVisibility(View.GONE);

        controlLayout = (LinearLayout) root.findViewById(R.id.controlllayout);

        scrollView = (ObservableScrollView) root.findViewById(R.id.scrollid);
        // Layout-time work is delegated to LayoutListener, which receives this instance.
        root.findViewById(R.id.pra).getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        scrollView.setScrollViewCallbacks(this);

        playButton = (ImageButton) root.findViewById(R.id.play);
        playButton.setOnClickListener(this);
        staticPlayButton = (ImageButton) root.findViewById(R.id.static_play);
        staticPlayButton.setOnClickListener(this);
        downloadButton = (ImageButton) root.findViewById(R.id.download);
        downloadButton.setOnClickListener(this);
        staticSyncButton = (ImageButton) root.findViewById(R.id.static_sync);
        staticSyncButton.setOnClickListener(this);
        playToButton = (ImageButton) root.findViewById(R.id.playto);
        playToButton.setOnClickListener(this);
        moreScreenButton = (ImageButton) root.findViewById(R.id.static_more_screen);
        moreScreenButton.setOnClickListener(this);

        titleView = (TextView) root.findViewById(R.id.video_title);
        scoreView = (TextView) root.findViewById(R.id.score);
        levelView = (TextView) root.findViewById(R.id.level);
        // The score stays invisible, keeping its space, until setScore gets a non-empty value.
        scoreView.setVisibility(View.INVISIBLE);
        posterView = (ImageView) root.findViewById(R.id.poster);
        int[] widthandHeight = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthandHeight[1] = dm.heightPixels;
        widthandHeight[0] = dm.widthPixels;
        // The height is 9/16 of the screen width, truncated: a 1080 px wide screen gives 607 px
        // (607.5 cut down).
        int posterViewHeight = (int) (widthandHeight[0] * 9.0f / 16);
        ViewGroup.LayoutParams viewLayoutParams = posterView.getLayoutParams();
        viewLayoutParams.height = posterViewHeight;
        posterView.setLayoutParams(viewLayoutParams);

        coverView = (ImageView) root.findViewById(R.id.cover);

        textDetailsLayout = (LinearLayout) root.findViewById(R.id.text_details);
        int px24 = (int) activity.getResources().getDimension(R.dimen.px_20);
        int movieName_top_margin = (int) activity.getResources().getDimension(R.dimen.titlename_margin);
        textDetailsLayout.setPadding(px24, movieName_top_margin, px24, 0);
        genreView = (TextView) root.findViewById(R.id.gener);
        genreContent = (TextView) root.findViewById(R.id.gener_content);

        yearLabel = (TextView) root.findViewById(R.id.year);
        yearContent = (TextView) root.findViewById(R.id.year_content);
        yearLayout = (RelativeLayout) root.findViewById(R.id.year_layout);
        countryContent = (TextView) root.findViewById(R.id.country_content);
        countryLabel = (TextView) root.findViewById(R.id.country);
        countryLayout = (LinearLayout) root.findViewById(R.id.country_layout);

        coverTimeText = (TextView) root.findViewById(R.id.cover_time);
        timeLayout = (LinearLayout) root.findViewById(R.id.time_layout);

        plotText = (ExtensibleTextView) root.findViewById(R.id.moviedetail);
        expansionButton = (ImageButton) root.findViewById(R.id.expansion_btn);
        expansionLine = (View) root.findViewById(R.id.view_expansion_line);
        coverHeadLayout = (LinearLayout) root.findViewById(R.id.ll_coverhead);
        // 顶部边距加上状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar height is added to the negative top margin, which
            // moves the cover header down by that amount.
            int statebar = new ScreenMetrics(activity).getMetrics().getStatusBarHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverHeadLayout.getLayoutParams();
            layoutParams.setMargins(0, statebar + (int) activity.getResources().getDimension(R.dimen.px_negative_196), 0, 0);
            coverHeadLayout.setLayoutParams(layoutParams);
        }

        // Tapping the plot text and tapping the expansion button run the same toggle logic.
        plotText.setOnClickListener(new MovieDetailClickListener(this));
        expansionButton.setOnClickListener(new ExpandButtonClickListener(this));
        plotLayout = (LinearLayout) root.findViewById(R.id.plot);
        plotLayout.setVisibility(View.GONE);
        posterBgView = (ImageView) root.findViewById(R.id.poster_bg);
        LinearLayout url_play_ll = (LinearLayout) root.findViewById(R.id.detail_info_ll);
        // Limited mode hides the URL-play row and the play-to, more-screen and download buttons;
        // the static play and sync buttons stay.
        if (ServerManager.getInstance().isLimitedMode()) {
            if (url_play_ll != null) {
                url_play_ll.setVisibility(View.GONE);
            }
            playToButton.setVisibility(View.GONE);
            moreScreenButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }
        connectLayout = (LinearLayout) root.findViewById(R.id.ll_detail_connect);
        connectBaseY = connectLayout.getTranslationY();

        // Read after setLayoutParams above, so it holds the computed 9/16 height rather than the
        // layout file's value.
        posterHeight = posterView.getLayoutParams().height;
        posterLayoutParams = (FrameLayout.LayoutParams) posterView.getLayoutParams();

        scrollTouchHelper = new ScrollTouchHelper(this);
        // Raw touches on the scroll view go to ViewTouchListener; scroll positions arrive
        // separately through onScrollChanged.
        scrollView.setOnTouchListener(new ViewTouchListener(this));

        int _196px = (int) activity.getResources().getDimension(R.dimen.px_negative_196);
        int _30px = (int) activity.getResources().getDimension(R.dimen.px_30);
        // -196+(480+276)+30
        scrollThreshold = _196px + (int) activity.getResources().getDimension(R.dimen.px_480)
                + (int) activity.getResources().getDimension(R.dimen.px_276) + _30px;
        titleBarHeight = titleLayout.getHeight() + (int) activity.getResources().getDimension(R.dimen.px_40);
    }

    /**
     * Sets the title and the dark text color set, then marks darkTheme; applyPaletteColors may
     * later replace this with white text once the poster loads.
     */
    public final void setTitle(String title) {
        titleView.setText(title);

        int titleColor;
        int detailColor;
        if (titleVisible) {
            titleColor = activity.getResources().getColor(R.color.black_10);
            detailColor = activity.getResources().getColor(R.color.black_20);
            backButton.setImageResource(R.drawable.top_back);
        } else {
            titleColor = activity.getResources().getColor(R.color.black_10);
            detailColor = activity.getResources().getColor(R.color.black_20);
            backButton.setImageResource(R.drawable.ic_back_selected);
        }

        titleView.setTextColor(titleColor);
        genreView.setTextColor(titleColor);
        genreContent.setTextColor(titleColor);
        countryLabel.setTextColor(titleColor);
        countryContent.setTextColor(titleColor);
        yearLabel.setTextColor(titleColor);
        yearContent.setTextColor(titleColor);

        ((TextView) rootView.findViewById(R.id.tv_moviedetail_tip)).setTextColor(detailColor);

        plotText.setTextColor(detailColor);

        // applyDarkTheme runs before darkTheme is set, so subclass code there still sees the
        // previous value.
        applyDarkTheme();
        darkTheme = true;
        // The icon reflects the plot's current state: ic_up when expanded, ic_upward when
        // collapsed.
        expansionButton.setImageResource(plotText.isExpanded() ? R.drawable.ic_up : R.drawable.ic_upward);
        expansionLine.setBackgroundResource(R.color.black_85);
    }


    /**
     * Null or empty hides the score but keeps its layout space.
     */
    public final void setScore(String score) {
        if (TextUtils.isEmpty(score)) {
            scoreView.setVisibility(View.INVISIBLE);
        } else {
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(score);
        }
    }


    /**
     * A null or empty level leaves the view's current visibility and text untouched.
     */
    public final void setLevel(String level) {
        if (!TextUtils.isEmpty(level)) {
            levelView.setVisibility(View.VISIBLE);
            levelView.setText(level);
        }
    }


    /**
     * The poster is cached on disk only, not in memory, and decoded at RGB_565 with integer
     * subsampling; id 1 tells the load listener to extract palette colors.
     */
    public final void loadPoster(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565).build();
            loadImage(imageUrl, posterView, options, 1);
        }

    }


    /**
     * Uses the same options as the poster except that memory caching is on; id 2 is passed, which
     * applyPaletteColors ignores.
     */
    public final void loadCover(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565).build();
            loadImage(imageUrl, coverView, options, 2);
        }
    }

    /**
     * Null or empty URLs are dropped. Otherwise the URL goes through ImageUrlHelper.toImageUrl
     * before ImageLoader displays it in the view and reports back to PosterLoadListener with the
     * given id.
     */
    private void loadImage(String imageUrl, ImageView image, DisplayImageOptions options, int id) {
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        imageUrl = ImageUrlHelper.toImageUrl(imageUrl);
        ImageLoader.getInstance().displayImage(imageUrl, image, options,
                new PosterLoadListener(this, id));
    }


    public final void setCoverTime(String time) {
        coverTimeText.setText(time);
    }

    /**
     * 自适应文字高度，当指定情况下确定单行或者显示行数
     */
    private int measureTextHeight(String text, float dimen, int width) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
        // An AT_MOST width lets the text wrap inside width, and an UNSPECIFIED height lets it grow
        // to all its lines, so the measured height scales with the line count.
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    /**
     * An empty plot hides the whole plot section; otherwise the trimmed text is shown, and the
     * expand button appears only for more than three lines.
     */
    public final void setPlot(String plot) {
        if (TextUtils.isEmpty(plot)) {
            plotLayout.setVisibility(View.GONE);
        } else {
            plotLayout.setVisibility(View.VISIBLE);
            plotText.setText(plot.trim());
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            width -= 20;
            int detailHeight = measureTextHeight(plot.trim(),
                    activity.getResources().getDimension(R.dimen.text_number_26), width);
            // A one-word sample gives the height of a single line at the same text size and width.
            int singleHeight = measureTextHeight("test",
                    activity.getResources().getDimension(R.dimen.text_number_26), width);
            // The integer division happens before the float assignment. For example, 150 px over
            // 36 px per line gives 4, so the button shows; 100 over 36 gives 2, so it stays
            // hidden.
            float detailLine = detailHeight / singleHeight;
            Logger.debug("detailLine------->" + detailLine);
            if (detailLine <= 3) {
                expansionButton.setVisibility(View.GONE);
            } else {
                expansionButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Writes the three texts directly and changes no visibility.
     */
    public final void setInfo(String genre, String releaseYear, String countriesString) {
        genreContent.setText(genre);

        yearContent.setText(releaseYear);

        countryContent.setText(countriesString);
    }

    /**
     * year must be non-null because its length is read. An empty genre hides only the genre label,
     * and genreContent keeps its old text.
     */
    public final void setGenreAndYear(String genre, String year) {
        if (TextUtils.isEmpty(genre)) {
            hideGenre();
        } else {
            genreContent.setText(genre);
        }
        // An empty year hides the year row; the value "0" keeps the row visible but shows blank
        // text.
        if (year.length() == 0) {
            yearLayout.setVisibility(View.GONE);
        }
        if ("0".equals(year)) {
            year = "";
        }
        yearContent.setText(year);
        // The country and running-time rows are hidden every time this method runs.
        countryLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
    }

    /**
     * Null or empty leaves the row as it is; any other value makes the row visible, with "0" shown
     * as blank.
     */
    public final void setYear(String year) {
        if (year != null && year.length() != 0) {
            if ("0".equals(year)) {
                year = "";
            }
            yearLayout.setVisibility(View.VISIBLE);
            yearContent.setText(year);
        }
    }

    @Override
    public void onClick(View view) {
        // Paired ids share one action: play and static_play, download and static_sync, playto and
        // static_more_screen; back closes the activity.
        switch (view.getId()) {
            case R.id.play:
            case R.id.static_play:
                play();
                break;

            case R.id.download:
            case R.id.static_sync:
                download();
                break;

            case R.id.back:
                activity.finish();
                break;

            case R.id.playto:
            case R.id.static_more_screen:
                openMoreScreen();
                break;

            default:
                break;
        }
    }

    public abstract void openMoreScreen();

    public final void hideCoverTime() {
        coverTimeText.setVisibility(View.GONE);
    }

    @Override
    public final void onScrollChanged(int scrollY) {
        controlLayout.getLocationOnScreen(location);
        if (location[1] <= (int) activity.getResources().getDimension(R.dimen.px_24)) {
            controlLayout.setVisibility(View.INVISIBLE);
        }
        updateHeader(scrollY);
        // Integer division means a scrollY of 301 shifts the poster by 150 px.
        posterView.setTranslationY(scrollY / 2);
    }

    /**
     * The titleVisible flag makes each branch act only when the threshold is crossed, so repeated
     * events on the same side do nothing. Example: with scrollThreshold 590 and titleBarHeight 40,
     * a scrollY of 550 or more shows the title bar.
     */
    public final void updateHeader(int scrollY) {
        if (scrollThreshold - titleBarHeight <= scrollY) {
            if (!titleVisible) {
                titleVisible = true;
                backButton.setImageResource(R.drawable.top_back);
                titleLayout.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (titleVisible) {
                titleVisible = false;
                if (darkTheme) {
                    backButton.setImageResource(R.drawable.ic_back_selected);
                } else {
                    backButton.setImageResource(R.drawable.ic_back);
                }
                titleLayout.setVisibility(View.INVISIBLE);
                controlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hideGenre() {
        genreView.setVisibility(View.INVISIBLE);
    }


    /**
     * Only id 1, the poster, is handled. A null bitmap falls back to the poster's current
     * drawable, which must then be a BitmapDrawable.
     */
    public final void applyPaletteColors(int id, Bitmap bitmap) {
        if (id == 1) {
            if (bitmap == null) {
                BitmapDrawable drawable = (BitmapDrawable) posterView.getDrawable();
                bitmap = drawable.getBitmap();
            }
            if (bitmap != null) {
                android.support.v7.graphics.Palette palette = android.support.v7.graphics.Palette.generate(bitmap);
                // The vibrant swatch is tried first and the muted one is the fallback; if both are
                // missing, nothing changes.
                android.support.v7.graphics.Palette.Swatch swatch = palette.getVibrantSwatch();

                if (swatch == null) {
                    swatch = palette.getMutedSwatch();
                }

                if (swatch != null) {
                    int theme = swatch.getRgb();
                    scrollView.setBackgroundColor(theme);
                    double r = Color.red(theme);
                    double g = Color.green(theme);
                    double b = Color.blue(theme);
                    double max = Math.max(Math.max(r, g), b);
                    // A swatch whose brightest channel is below 180 counts as dark and gets white
                    // text: rgb(40, 90, 150) has a maximum of 150 and switches, while rgb(200, 60,
                    // 60) has 200 and keeps the dark set.
                    if (max < 180) {
                        int titleColor = activity.getResources().getColor(R.color.white_10);
                        int detailColor = activity.getResources().getColor(R.color.white_20);
                        if (titleVisible) {
                            backButton.setImageResource(R.drawable.top_back);
                        } else {
                            backButton.setImageResource(R.drawable.ic_back);
                        }
                        titleView.setTextColor(titleColor);
                        genreView.setTextColor(titleColor);
                        genreContent.setTextColor(titleColor);
                        countryLabel.setTextColor(titleColor);
                        countryContent.setTextColor(titleColor);
                        yearLabel.setTextColor(titleColor);
                        yearContent.setTextColor(titleColor);

                        ((TextView) rootView.findViewById(R.id.tv_moviedetail_tip)).setTextColor(detailColor);

                        plotText.setTextColor(detailColor);

                        applyLightTheme();
                        darkTheme = false;
                        expansionButton.setImageResource(plotText.isExpanded() ? R.drawable.ic_up_write : R.drawable.ic_upward_write);
                        expansionLine.setBackgroundResource(R.color.white_85);
                    }
                    // The gradient runs bottom to top: the opaque swatch color, the same color at
                    // alpha 188 of 255, then fully transparent.
                    final int colors[] = new int[3];
                    colors[0] = theme;
                    colors[1] = Color.argb(188, Color.red(theme), Color.green(theme), Color.blue(theme));
                    colors[2] = activity.getResources().getColor(R.color.transparent);
                    GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                    posterBgView.setBackgroundDrawable(bg);
                }
            }
        }
    }

    private DownloadPromptWindow popup;

    /**
     * Shows only when no popup exists, centered in the anchor's window, and schedules
     * hideTipRunnable 2000 ms later; while the field is set, further calls do nothing.
     */
    public final void showTip(View anchor) {
        if (popup == null) {
            popup = new DownloadPromptWindow(activity);
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            handler.postDelayed(hideTipRunnable, 2000);
        }
    }

    static final Interpolator interpolator = new SmoothInterpolator();

    protected Runnable hideTipRunnable = new HideTipRunnable(this);

    /**
     * Removes the scheduled hide and resets popup to null, so the next showTip can create a new
     * window.
     */
    public final void dismissTip() {
        if (popup != null && popup.isShowing()) {
            // An IllegalArgumentException from dismiss is swallowed so the callback removal and
            // reset below still run.
            try {
                popup.dismiss();
            } catch (IllegalArgumentException e) {
            }
            handler.removeCallbacks(hideTipRunnable);
            popup = null;
        }
    }

    public DetailView(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    protected renterix.me.vms.dialog.DetailDownloadDialog dialog;

    protected VidOnMeMode.Quality quality;

    protected List<VidOnMeMode.QualityInfo> qualityInfos;

    protected List<renterix.me.vms.lib.model.AudioTrack> audioTracks;

    protected VidOnMeMode.CurAudio curAudio;

    protected List<renterix.me.vms.lib.model.SubtitleTrack> subtitleTracks;

    protected VidOnMeMode.CurSubtitle curSubtitle;

    protected long playPosition;

    /**
     * Does nothing without a current server. An audio language that is null or "original" passes
     * through unchanged, and other codes are mapped through languageNames; a subtitle that is null
     * or "original" becomes "none", and others are mapped.
     */
    protected final void startPlayback(String path, ImageManager manager) {
        ServerInfo info = ServerManager.getInstance().getCurrentServer();
        if (info == null) {
            return;
        }

        final String[] languages = getLanguagePair();
        String audioLanguage = languages[0];
        String subtitleLanguage = languages[1];
        String size = getScreenSize();

        if (audioLanguage != null && !"original".equals(audioLanguage)) {
            audioLanguage = languageNames.get(audioLanguage);
        }

        if (subtitleLanguage == null || "original".equals(subtitleLanguage)) {
            subtitleLanguage = "none";
        } else {
            subtitleLanguage = languageNames.get(subtitleLanguage);
        }

        // The log path stays null when AppSettings returns no directory, and that null is passed
        // on to play.
        File logDirectory = AppSettings.getDirectory(activity
                .getApplicationContext(), "/Log");
        String logDirectoryPath = null;
        if (logDirectory != null) {
            logDirectoryPath = logDirectory.getAbsolutePath();
        }
        // Results come back through PlayCallback, which holds this view.
        manager.play(new PlayCallback(this), path, info.getHost(), info.getPort(),
                subtitleLanguage, audioLanguage, size, logDirectoryPath);
    }
}
