/*
 * Drives the search page: a text field with a dropdown of past searches, a cloud of hot words from
 * the server, and voice and barcode entry points, all leading to the search results screen.
 * updateHistory keeps history as one list, newest first, capped at 10 and saved to preferences
 * after each change. Hot words are fetched on first show and on pause, then pass through
 * KeywordsResultCallback and SearchHandler to showKeywords. onContentReady looks up every view and
 * wires the listeners, so it must run before other members use them. Voice and barcode results
 * return through onActivityResult.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.weltetia.app.reader.activity.SearchResultActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.QueryStatus;
import com.weltetia.app.reader.util.ByteCodec;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.KeywordsFlow;
import com.weltetia.lib.view.draglistview.DragController;
import com.weltetia.lib.view.draglistview.DragListView;
import com.weltetia.lib.view.draglistview.DragListener;
import com.weltetia.lib.view.draglistview.RemoveListener;
import com.analytics.tracker.EventTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 搜索面板
 */
public final class SearchPanel extends BasePageView implements OnGestureListener,OnTouchListener,OnItemClickListener,DragListener,RemoveListener
{
	/**
	 * Hot words from the last accepted keyword response; set by SearchHandler and read by
	 * showKeywords.
	 */
	ArrayList keywords;
	EditText searchEdit;
	LinearLayout voiceButton;
	LinearLayout barcodeButton;
	ImageButton clearButton;
	DragListView historyList;
	View clearAllView;
	HistoryAdapter historyAdapter;
	/**
	 * One builder serves both the recognizer-missing dialog and the voice results list, so options
	 * set for one stay on it when the other is built.
	 */
	AlertDialog.Builder dialogBuilder;
	/**
	 * The voice results dialog; ShowResultDialogTask sets it and ResultItemClickListener dismisses
	 * it.
	 */
	AlertDialog dialog;
	/**
	 * Same values that KeywordsResultCallback sends and SearchHandler switches on, where they
	 * appear as literals.
	 */
	private final int MSG_REQUEST_KEYWORDS = 100;
	private final int MSG_KEYWORDS_READY = 101;
	private KeywordsFlow keywordsFlow;
	private DragController dragController;
	/**
	 * These drag settings are copied into the DragController in onContentReady; changing them
	 * afterwards does not reach the list.
	 */
	public int removeMode;
	public boolean dragEnabled;
	public int dragDirection;
	public boolean dragSortable;
	public boolean scrollEnabled;

	public SearchPanel(Activity activity,ViewGroup container)
	{
		super(activity,container);
		// The initial capacity matches the 10-entry cap in updateHistory, and loadHistory later
		// fills this same list.
		this.history = new ArrayList(10);
		removeMode = 0;
		dragEnabled = true;
		dragDirection = 1;
		dragSortable = false;
		scrollEnabled = true;
	}
	
	/**
	 * Created by showKeywords just before the panel becomes the cloud's touch listener, so it is
	 * set before onTouch can be called from there.
	 */
	private GestureDetector gestureDetector;
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// If the field had focus, clearing it makes SearchFocusListener hide the dropdown too; the
		// touch then goes to the gesture detector so a fling can reshuffle the words.
		searchEdit.clearFocus();
		if (historyList.getVisibility() == View.VISIBLE) {
			historyList.setVisibility(View.GONE);
		}
		return gestureDetector.onTouchEvent(motionevent);
		
	}

	@Override
	public final LinearLayout createContentView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.search_activity, null,false);
		return view;
	}

	@Override
	public final boolean onDown(MotionEvent motionevent) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		// Each fling redraws the same words with a fresh random choice of show mode.
		showKeywords();
		return false;
	}
	
	private final Random random = new Random();
	
	final void showKeywords()
	{
		// Nothing happens until a non-empty keyword list has arrived.
		if (null != keywords && 0 != keywords.size())
		{
			gestureDetector = new GestureDetector(this);
			keywordsFlow.resetAnimationDuration();
			keywordsFlow.setKeywordClickListener(hotwordClickListener);
			keywordsFlow.setOnTouchListener(this);
			// A long-clickable view consumes ACTION_DOWN in its own touch handling even though
			// onDown returns false, so move and up events keep coming and flings can be detected.
			keywordsFlow.setLongClickable(true);

			ArrayList keywords = this.keywords;
			// nextInt(2) yields 0 or 1 with equal odds; both branches refill the cloud and differ
			// only in the value passed to show.
			switch (random.nextInt(2))
			{
				case 0:
					keywordsFlow.clearKeywords();
					fillKeywords(keywordsFlow, keywords);
					this.keywordsFlow.show(1);
					break;
					
				case 1:
					keywordsFlow.clearKeywords();
					fillKeywords(keywordsFlow, keywords);
					keywordsFlow.show(2);
					break;
			}
		}
	}
	
	private static void fillKeywords(KeywordsFlow keywordsFlow, ArrayList keywords)
	{
        Random rand=new Random();
        // Every word is added, in list order.
        for(int count=0;count<keywords.size();++count)
        {
        	final String item = (String)keywords.get(count);
            keywordsFlow.addKeyword(item);
        }
		
	}

	@Override
	public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent motionevent) {
		
	}

	@Override
	public final void onLongPress(MotionEvent motionevent) {
		
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent motionevent) {
		return false;
	}

	@Override
	public final void initData() {
		super.initData();
		// Set after the base setup; SearchHandler drops keyword messages while this is true.
		visible = true;
	}

	@Override
	protected final void onContentReady() 
	{
		dialogBuilder = new AlertDialog.Builder(activity);
		
		clearButton = (ImageButton)container.findViewById(R.id.search_clean);
		voiceButton = (LinearLayout)container.findViewById(R.id.voice_search_button);
		barcodeButton = (LinearLayout)container.findViewById(R.id.barcode_search_button);
		searchEdit=(EditText) this.container.findViewById(R.id.edittext_serach);

		// loadHistory appends to the list created in the constructor and returns it, so history
		// keeps the same list object.
		history = loadHistory();
		historyList=(DragListView)this.container.findViewById(R.id.dragListView);
		this.dragController = new DragController(historyList);
		// Footer row holding the clear-all button, inflated without a parent and placed below the
		// history rows.
		clearAllView = this.activity.getLayoutInflater().inflate(R.layout.item_searchhistory_removeall, null);
		historyList.setDivider(this.activity.getResources().getDrawable(R.drawable.horizontal_line));
		
		// Rows are dragged by their handle image, and the panel's drag settings are copied across
		// here.
		this.dragController.dragHandleId = R.id.drag_handle_imageview;
		this.dragController.dragEnabled = this.dragEnabled;
		this.dragController.dragSortable = this.dragSortable;
		this.dragController.removeMode = this.removeMode;
		this.dragController.dragDirection = this.dragDirection;
		
		historyList.setDragController(this.dragController);
		historyList.setOnTouchListener(this.dragController);
		historyList.setScrollEnabled(this.scrollEnabled);
		historyList.setRemoveListener(this);
		historyList.setOnItemClickListener(this);
		historyList.bringToFront();
		historyList.setDragListener(this);
		// The adapter gets the history list itself, so until filterHistory swaps in a copy,
		// adapter edits and history edits touch the same list.
		historyAdapter = new HistoryAdapter(this.activity, this.history, this);
		// The footer is added before setAdapter, an order that older ListView versions require.
		historyList.addFooterView(clearAllView);
		
		if(history.isEmpty())
			setHistoryVisible(false);
		else
			setHistoryVisible(true);
		historyList.setAdapter(historyAdapter);
		// With an empty history this refresh also hides the list, through HistoryAdapter.
		historyAdapter.notifyDataSetChanged();
		
		
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
		searchEdit.setOnTouchListener(new SearchTouchListener(this));
		clearAllView.findViewById(R.id.btn_search_removeall).setOnClickListener(new ClearHistoryListener(this));

		
		// The field is prefilled from an optional "keyword" extra before the text watcher is
		// attached, so the prefill does not trigger filtering.
		Intent intent = activity.getIntent(); 
		if(intent.getStringExtra("keyword")!=null&&intent.getStringExtra("keyword").length()>0){
			searchEdit.setText(intent.getStringExtra("keyword"));
		}
		searchEdit.setOnKeyListener(new SearchKeyListener2(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher2(this));
		barcodeButton.setOnClickListener(new BarcodeClickListener(this));
		voiceButton.setOnClickListener(new VoiceSearchClickListener(this));

		keywordsFlow = (KeywordsFlow)container.findViewById(R.id.search_hotwordsflow);
		// This listener applies only until showKeywords first runs and installs the panel itself.
		keywordsFlow.setOnTouchListener(new HotwordsTouchListener(this));
	}
	
	final Handler handler = new SearchHandler(this);
	OnClickListener hotwordClickListener = new HotwordClickListener(this);
	
	final void requestKeywords()
	{
		// The request runs without a progress display and delivers its response to
		// keywordsCallback.
		final RequestTask request = (ApiClient.getHotKeywordsRequest());
		request.setMode(0);
		request.setShowProgress(false);
		((MyActivity)activity).executeRequest(request, keywordsCallback);
	}
	
	private FullHandler keywordsCallback = new KeywordsResultCallback(this);
			
	/**
	 * Past search words, newest first; HistoryAdapter shares this list until filtering replaces
	 * its copy.
	 */
	ArrayList history;

	public final void setHistoryVisible(boolean visible)
	{
		// Toggles only the clear-all footer, not the list; before onContentReady the footer is
		// null and the call does nothing.
		if (null != clearAllView)
		{
			if (visible)
			{
				if (null != clearAllView && null != clearAllView.getLayoutParams())
				{
					clearAllView.getLayoutParams().height = LayoutParams.FILL_PARENT;
				}
				clearAllView.setVisibility(View.VISIBLE);
			} 
			else
			{
				if (null != clearAllView && null != clearAllView.getLayoutParams())
				{
					// In the hidden state the footer's layout height is also shrunk to 1 pixel.
					clearAllView.getLayoutParams().height = 1;
				}
				clearAllView.setVisibility(View.GONE);
			}
		}
	}
	
	public final void filterHistory(String s)
    {
    	historyList.setVisibility(View.VISIBLE);
    	ArrayList historyItems = new ArrayList();
    	final ArrayList sourceItems = history;
    	for (Iterator iterator = sourceItems.iterator(); iterator.hasNext();)
    	{
    		String item = (String)iterator.next();
    		// Case-sensitive substring match, and an empty input matches every entry; for example,
    		// history [java, kotlin] with input "ja" gives [java].
    		if (item.contains(s))
    		{
    			historyItems.add(item);
    		}
    	}
    	
    	// The clear-all footer stays only when nothing was filtered out; in the example above 1 of
    	// 2 entries matches, so it is hidden.
    	if (historyItems.size() == sourceItems.size() && 0 != sourceItems.size())
    	{
    		setHistoryVisible(true);
    	}
    	else
    	{
    		setHistoryVisible(false);
    	}
    	
    	historyAdapter.notifyDataSetInvalidated();
    	// A new list is swapped in, so filtering never edits the history itself; the refresh below
    	// hides the dropdown when no entry matched.
    	historyAdapter.setItems(historyItems);
    	historyAdapter.notifyDataSetChanged();

    }
	
	/**
	 * Stored as ByteCodec tokens separated by spaces. Tokens that are not valid Base64 or decode to
	 * empty text are skipped.
	 */
	private ArrayList loadHistory()
	{
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);
		// A missing preference reads as empty text.
		String historyContent = preference.getString("history", "");
		final StringBuilder sb  = new StringBuilder();
		sb.append(historyContent);
		
		// The string that updateHistory writes starts with a space, so split yields an empty first
		// token before the real ones.
		String values1[] = sb.toString().split(" ");
		for(int i=0;i<values1.length;i++){
			try
			{
				// Bytes become text with the platform default charset, matching the getBytes()
				// call in updateHistory.
				String his=new String(ByteCodec.decode(values1[i]));
				if(!TextUtils.isEmpty(his))
				history.add(his);
			} 
			catch (IllegalArgumentException ioexception) 
			{
			}
		}
		return history;
	}
	
	public final void updateHistory(String s, boolean removable)
	{
		// trimToSize only shrinks capacity; the entries are unchanged.
		history.trimToSize();
		if (removable)
		{
			// Removal is by value; a null or absent word removes nothing, but the list is still
			// saved and the adapter refreshed.
			history.remove(s);
		}
		else
		{
			// A repeated word moves to the front instead of being stored twice.
			if (history.contains(s))
			{
				history.remove(s);
				history.add(0, s);
			}
			else
			{
				if (history.size() < 10)
				{
					history.add(0, s);
				}
				else
				{
					// At 10 entries the last, oldest entry is dropped; for example, with a to j
					// stored, searching k leaves k followed by a to i.
					history.remove(history.size()-1);
					history.add(0, s);
				}
			}
		}
			
	    SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);
	    Editor editor = preference.edit();
	    String historyContent = "";	
	    for (int i = 0; i < history.size(); i++)
	    {
	    	
	    	final String item = (String)history.get(i);
	    	String n=ByteCodec.encode(item.getBytes());
	    	// Each entry is encoded and appended after a space, so two entries are saved as a
	    	// space, the first token, a space and the second token.
	    	historyContent = historyContent + " " + n;
	    }
	    
		editor.putString("history", historyContent);
		// commit writes synchronously, before the list refresh below.
		editor.commit();
		
		if (history.isEmpty())
		{
			historyList.setVisibility(View.GONE);
		}
		// This refreshes the adapter even when it holds a filtered copy rather than the history.
		historyAdapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onFirstShow()
	{
		requestKeywords();
	}

	@Override
	public final void onPause()
	{
		// Hot words are fetched again on pause as well.
		requestKeywords();
	}

	void submitSearch(final String keyword)
	{
		// Null, empty and whitespace-only input all take the error branch; for example, "  " trims
		// to length 0.
		if( (!TextUtils.isEmpty(keyword) && keyword.trim().length() != 0) )
		{
			// The word is recorded in history before the results screen opens.
			updateHistory(keyword,false);
			final Intent intent = new Intent(activity,SearchResultActivity.class);
			intent.putExtra("searchWord", keyword);
			((MyActivity)activity).overridePendingTransition(0, 0);
			// Opened without a transition animation, through the overridePendingTransition(0, 0)
			// calls around it.
			activity.startActivity(intent);
			((MyActivity)activity).overridePendingTransition(0, 0);
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden once the results screen has been started.
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			searchEdit.clearComposingText();
		}
		else
		{
			ToastUtil.show(activity.getString(R.string.please_input_search_word));
			// The shake animation is attached to the field as a hint that a word is missing.
			final Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
			searchEdit.setAnimation(shake);
		}
	}
	
	void startVoiceSearch()
	{
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        PackageManager pm = activity.getPackageManager();
        // Any activity that handles speech recognition counts; when none does, an info dialog is
        // shown instead.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() != 0)
        {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
            // Request code 1234 is the one matched in onActivityResult.
            activity.startActivityForResult(intent, 1234);
        } 
        else
        {
        	dialogBuilder.setTitle(R.string.voice_search_title);
        	dialogBuilder.setMessage(R.string.voice_search_message_hint);
        	dialogBuilder.setPositiveButton(R.string.ok, new EmptyDialogClickListener(this));

        	// The dialog is shown through runOnUi.
        	final Runnable r = new ShowVoiceDialogTask(this);
        	((MyActivity)activity).runOnUi(r);
        }
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode==1234&&resultCode==Activity.RESULT_OK){
			// Every recognized alternative is copied into an array for the choice list.
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			final String stringarray[] = new String[matches.size()];
			for (int i = 0; i < matches.size(); i++)
			{	
				stringarray[i] = matches.get(i);
			}

			dialogBuilder.setTitle(R.string.voice_search_please_choose);
			// Picking a row passes its text to submitSearch through ResultItemClickListener.
			dialogBuilder.setItems(stringarray, new ResultItemClickListener(this, stringarray));

			final Runnable r = new ShowResultDialogTask(this);
			((MyActivity)activity).runOnUi(r);
          }
		else if (requestCode == 0 && resultCode == Activity.RESULT_OK)
		{
			QueryStatus result = new QueryStatus();
			result.setTitle(data.getStringExtra("SCAN_RESULT"));
			result.setMessage(data.getStringExtra("SCAN_RESULT_FORMAT"));
			String keyword = data.getStringExtra("SCAN_RESULT");

			// A null or empty SCAN_RESULT ends with a failure toast and no search.
			if (TextUtils.isEmpty(keyword))
			{
				ToastUtil.show("条码扫描失败");
				return;
			}
			else
			{
				// Barcode searches open the results screen directly and, unlike submitSearch, are
				// not added to history.
				Intent intent = new Intent(activity.getApplicationContext(),SearchResultActivity.class);
				intent.putExtra("searchWord", keyword);
				((MyActivity)activity).overridePendingTransition(0, 0);

				activity.startActivity(intent);
				((MyActivity)activity).overridePendingTransition(0, 0);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onClickHand(View view)
	{
		// Only the search and voice button ids are handled; any other id does nothing.
		switch(view.getId())
		{
			case R.id.search_btn:
				final String word = searchEdit.getText().toString();
				submitSearch(word);
				break;
				
			case R.id.voice_search_button:
				this.startVoiceSearch();
				break;
		}
	}
	
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void onDataChanged(Object message) 
	{
		super.onDataChanged(message);
		EventTracker.onEvent(activity, "sc_ss_pv");
	}
    public final void onItemClick(AdapterView adapter, View view, int index, long id) {
    	// the adapter may hold a filtered subset of the history; the footer row below it is no entry
    	if (index >= historyAdapter.getCount())
    		return;
    	final String keyword = historyAdapter.getItemText(index);
    	// Setting the text fires SearchTextWatcher2, which refilters the dropdown by this word
    	// before the dropdown is hidden and the search runs.
    	searchEdit.setText((CharSequence)keyword);
    	historyList.setVisibility(View.GONE);
		submitSearch(keyword);
		
	}
	
	
    @Override
	public final void onHistoryRemove(int i) {
		// The word is read first because the index is valid only in the adapter's current list.
		String removeKeyword = historyAdapter.getItemText(i);
		historyAdapter.removeItem(i);
		// The entry is then removed from history by value and saved; if the adapter still shares
		// the history list, the entry is already gone, so only the save and refresh remain.
		updateHistory(removeKeyword, true);
		
	}

	public final boolean dismissHistory()
	{
		// Before onContentReady the list does not exist, and false is returned.
		if (null != historyList)
		{
			if (View.VISIBLE == historyList.getVisibility())
			{
				historyList.setVisibility(View.GONE);
				// True means this call closed a visible dropdown.
				return true;
			}
		}
		return false;
	}
	
}
