/*
 * Shows the user's reading cards with face value, validity, remaining and total books and state,
 * and lets the user activate or bind a card. parseResponse posts 0 to messageHandler for an empty
 * list and 1 otherwise. Rows with activeState 0 show an activate control whose tag holds the card
 * id. activateCard sends its request at once, with progress shown, and ActivateCardCallback
 * handles the reply. bindCard leaves running its request to the callbacks passed to
 * checkRsaWithMode. prepareBindCardDialog builds the bind dialog from cardIdText and
 * cardPasswordText.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.model.ReadCard;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

public class JDMyOnlineReadCardActivity extends DownLoadListActivity {
	static int minInputLength = 4, maxInputLength = 4;
	LinearLayout emptyCardView;
	RelativeLayout contentLayout;
	/**
	 * Both start empty, and prepareBindCardDialog copies them into the inputs each time it builds
	 * the dialog.
	 */
	String cardIdText = "", cardPasswordText = "";
	Button goBuyCardButton, bindCardButton;
	View bindCardDialogView;
	EditText cardIdInput, cardPasswordInput;
	private LinearLayout bindCardLayout;
	private View.OnClickListener activeClickListener = new ActivateCardClickListener(
			this);
	View.OnClickListener bindCardClickListener = new BindCardClickListener(
			this);
	/**
	 * Created during construction, so the Handler posts to the looper of the thread that builds
	 * the activity.
	 */
	private Handler messageHandler = new CardViewSwitchHandler(this);
	View.OnClickListener buyCardClickListener = new OpenReadCardClickListener(
			this);

	// Inflates the bind-card dialog content and restores the last entered values
	static void prepareBindCardDialog(JDMyOnlineReadCardActivity activity) {
		// Every call inflates a new view and replaces bindCardDialogView and both input fields.
		activity.bindCardDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bind_card, null);
		activity.cardIdInput = (EditText) activity.bindCardDialogView.findViewById(R.id.cardId);
		activity.cardPasswordInput = (EditText) activity.bindCardDialogView.findViewById(R.id.cardPassword);
		activity.cardIdInput.setText(activity.cardIdText);
		activity.cardPasswordInput.setText(activity.cardPasswordText);
		// The key listener and the text watcher are attached to the password field only; the card
		// id field gets neither.
		activity.cardPasswordInput.setOnKeyListener(new CardIdKeyListener(activity));
		activity.cardPasswordInput.addTextChangedListener(new CardNumberTextWatcher(activity));
	}

	static void activateCard(JDMyOnlineReadCardActivity activity, String cardId) {
		DataRequest runner = activity.createTaskRunner();
		RequestTask request = ApiClient.createActivateCardRequest(cardId);
		// Sent with mode 1 and a progress indicator, unlike bind, which also needs POST and a PIN.
		request.setMode(1);
		request.setShowProgress(true);
		request.setListener(new ActivateCardCallback(activity));
		runner.execute(request);
	}

	/**
	 * Binding is a POST that needs a session. The request runs only after requireLogin succeeds,
	 * because BodyEncodeCallback receives both the request and the runner.
	 */
	static void bindCard(JDMyOnlineReadCardActivity activity, String cardId, String password) {
		DataRequest runner = activity.createTaskRunner();
		RequestTask request = ApiClient.createBindCardRequest(cardId, password);
		request.setShowProgress(true);
		request.setMode(1);
		request.setPost(true);
		request.setNeedPin(true);
		request.setListener(new BindCardCallback(activity));
		// The request is not run here. BodyEncodeCallback holds it with the runner,
		// EmptyEncodeCallback is passed as the other callback, and checkRsaWithMode decides which
		// one runs.
		activity.checkRsaWithMode(new BodyEncodeCallback(activity, request, runner), new EmptyEncodeCallback(activity), true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jdmyonlineread_card);
		// These lookups must follow setContentView, or findViewById returns null.
		emptyCardView = (LinearLayout) findViewById(R.id.empty_card_view);
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		goBuyCardButton = (Button) findViewById(R.id.goBuyCard);
		bindCardLayout = (LinearLayout) findViewById(R.id.linearLayout_bindCard);
		bindCardButton = (Button) findViewById(R.id.bindCard);
	}

	@Override
	public final void initCartViews() {
		super.setTitleText(getString(R.string.my_card));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public final View createItemView(int index, View itemView, ViewGroup parent, Context context, ArrayList items) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_myjd_online_readed_card, null, false);
		ReadCardViewHolder holder = new ReadCardViewHolder(this, (byte) 0);
		holder.nameView = (TextView) view.findViewById(R.id.card_id);
		holder.authorView = (TextView) view.findViewById(R.id.face_value);
		holder.timeView = (TextView) view.findViewById(R.id.effect_value);
		holder.priceView = (TextView) view.findViewById(R.id.balance_of_book);
		holder.statusView = (TextView) view.findViewById(R.id.total_of_book);
		holder.countView = (TextView) view.findViewById(R.id.card_state);
		holder.contentView = (TextView) view.findViewById(R.id.active);
		view.setTag(holder);
		return view;
	}

	@Override
	public final void bindItemView(int index, View itemView, ViewGroup parent,
			Object data) {
		ReadCard item = (ReadCard) data;
		ReadCardViewHolder holder = (ReadCardViewHolder) itemView.getTag();
		// The remaining and total counts go to separate views, for example 3 and "/10", which read
		// together as 3/10.
		holder.nameView.setText(item.cardId);
		holder.authorView.setText(item.faceValue + "元");
		holder.timeView.setText(item.validity);
		holder.priceView.setText(String.valueOf(item.remainingBooks));
		holder.statusView.setText("/" + item.totalBooks);
		holder.countView.setText(item.stateText);

		// Only activeState 0 shows the activate control, and the card id in its tag is what the
		// shared activeClickListener receives through the view. Other rows hide it and clear the
		// listener.
		if (item.activeState==0) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setOnClickListener(this.activeClickListener);
			holder.contentView.setTag(item.cardId);
		} else {
			holder.contentView.setVisibility(View.GONE);
			holder.contentView.setOnClickListener(null);
		}
		
	}

	@Override
	public final boolean interceptLoaded(int state, ArrayList items) {
		return false;
	}

	@Override
	public final ListState parseResponse(JSONObject json) {
		ListState state = null;
		Log.i("ReaderLog", "myonlineReadCard json---------------->"
				+ json.toString());
		state = BookDataParser.parseReadCards(json);
		// A null result sends no message and is returned unchanged.
		if (state == null){
			
		} else {
			if (state.items.size() == 0) {
				// The view switch goes through messageHandler with 0 for an empty list and 1 for a
				// list with cards.
				messageHandler.sendEmptyMessage(0);
			} else {
				messageHandler.sendEmptyMessage(1);
			}
		}
		return state;
	}

	@Override
	public final RequestTask getDatabase() {
		return ApiClient.createReadCardListRequest();
	}
}
