/*
 * A search bar with artist and title inputs that first shows the app logo, then after about 2.5 s
 * fades the logo out and the search fields in. Searching through the search icon or the keyboard's
 * search action on either field passes both texts to the registered SearchListener and tells the
 * hosting activity a search began. The voice icon asks the listener for a voice search. Until a
 * listener is set, search and voice requests do nothing.
 */
package lorlarex.tekstowo.tekstomobil.util;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.zagum.switchicon.SwitchIconView;

import lorlarex.tekstowo.tekstomobil.BaseActivity;
import lorlarex.tekstowo.tekstomobil.R;

public class SearchAkaGoogle extends RelativeLayout
{
	@BindView(R.id.frameLayout) RelativeLayout frameLayout;
	@BindView(R.id.appLogo) RelativeLayout appLogo;
	@BindView(R.id.searchLayout) RelativeLayout searchLayout;
	@BindView(R.id.searchArtist) EditText searchArtist;
	@BindView(R.id.searchTitle) EditText searchTitle;
	@BindView(R.id.searchIcon) SwitchIconView searchIcon;
	@BindView(R.id.menuIcon) SwitchIconView menuIcon;
	@BindView(R.id.promoIcon) ImageView promoIcon;

	private SearchListener listener;

	public SearchAkaGoogle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public SearchAkaGoogle(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView()
	{
		View layout = inflate(getContext(), R.layout.search_aka_google_2, this);
		// inflate returns this view as the root, so bind fills the annotated fields from this
		// view's own children. The fields are null until bind returns, so the animations and
		// listeners come after it.
		ButterKnife.bind(layout);
		startIntroAnimations();

		searchIcon.setOnClickListener(this::onSearchClick);
		searchTitle.setOnEditorActionListener(this::onTitleEditorAction);
		searchArtist.setOnEditorActionListener(this::onArtistEditorAction);
	}

	@OnClick(R.id.voiceSearchIcon)
	void searchVoiceClick(View view)
	{
		YoYo.with(Techniques.Pulse)
			.duration(500)
			.playOn(view);
		if (listener != null) listener.onVoiceSearch();
	}

	private void onSearchClick(View view)
	{
		YoYo.with(Techniques.Pulse)
			.duration(500)
			.playOn(view);
		// The hosting context must be a BaseActivity, or the cast throws ClassCastException.
		if (listener != null) {
			listener.onSearch(searchArtist.getText().toString(), searchTitle.getText().toString());
			((BaseActivity) getContext()).onSearchStarted();
		}
	}

	private boolean onTitleEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		// Returning true only when a search was sent consumes the action. Otherwise false lets the
		// default editor handling run.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (listener != null) {
				listener.onSearch(searchArtist.getText().toString(), searchTitle.getText().toString());
				((BaseActivity) getContext()).onSearchStarted();
				return true;
			}
		}
		return false;
	}

	private boolean onArtistEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (listener != null) {
				listener.onSearch(searchArtist.getText().toString(), searchTitle.getText().toString());
				((BaseActivity) getContext()).onSearchStarted();
				return true;
			}
		}
		return false;
	}

	private void hideViews(Animator animator)
	{
		searchLayout.setVisibility(GONE);
		promoIcon.setVisibility(GONE);
	}

	private void fadeInSearch(Animator animator)
	{
		appLogo.setVisibility(GONE);
		YoYo.with(Techniques.FadeIn)
			.duration(500)
			.onStart(this::showViews)
			.playOn(searchLayout);
	}

	/**
	 * Runs when the fade-in starts, so the layout is visible while it animates. The promo icon
	 * comes back only if ads are enabled.
	 */
	private void showViews(Animator animator)
	{
		searchLayout.setVisibility(VISIBLE);
		if (AppSettings.isAdsEnabled(getContext()))
			promoIcon.setVisibility(VISIBLE);
	}

	/**
	 * searchLayout fades out within 10 ms and is then hidden, along with the promo icon. Meanwhile
	 * the logo waits 2000 ms and fades over 500 ms, and its end callback swaps in the search
	 * layout.
	 */
	private void startIntroAnimations()
	{
		YoYo.with(Techniques.FadeOut)
			.duration(10)
			.onEnd(this::hideViews)
			.playOn(searchLayout);
		YoYo.with(Techniques.FadeOut)
			.delay(2000)
			.duration(500)
			.onEnd(this::fadeInSearch)
			.playOn(appLogo);
	}

	private void showKeyboard(EditText editText)
	{
		searchTitle.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public String getTextArtistInput()
	{
		return searchArtist.getText().toString();
	}

	public String getTextTitleInput()
	{
		return searchTitle.getText().toString();
	}

	/**
	 * Empty text is ignored. Otherwise the first character is upper-cased, so "hello" becomes
	 * "Hello", and the result replaces the artist field if it has focus, else the title field.
	 */
	public void setSearchText(String text)
	{
		if (text.isEmpty())
			return;
		String formatted = String.valueOf(text.charAt(0)).toUpperCase() + text.substring(1);
		if (searchArtist.isFocused())
			searchArtist.setText(formatted);
		else
			searchTitle.setText(formatted);
	}

	public void focusSearchTitle()
	{
		searchTitle.requestFocus();
		showKeyboard(searchTitle);
	}

	public void setMenuClickListener(OnClickListener listener)
	{
		menuIcon.setOnClickListener(listener);
	}

	/**
	 * Stores the listener used by all search and voice callbacks. No view click listener is
	 * changed.
	 */
	public void setOnClickListener(SearchListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Callbacks for search and voice search requests.
	 */
	public interface SearchListener
	{
		/**
		 * Called when a search is requested.
		 *
		 * @param artistName  The name of artist, cannot be null if is clicked.
		 * @param songName The title of the song, cannot be null if is clicked.
		 */
		void onSearch(String artistName, String songName);

		void onVoiceSearch();
	}
}
