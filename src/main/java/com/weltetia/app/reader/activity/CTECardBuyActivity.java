/*
 * Lets the user choose quantities of electronic cards and buy them with one request. The list
 * comes from ApiClient.getECardList and is parsed into CartItem rows. Each row has a NumPickerView
 * whose tag is the bound CartItem and whose change listener is this activity. onViewClick records
 * each picked count in cartItems under the card id, so the map holds only cards the user has
 * touched, with their latest counts. A footer buy button gets a CardBuyClickListener bound to this
 * activity. checkout serialises the map with buildCartJson and runs the purchase with a progress
 * display and CardBuyCallback as listener. openUrl builds a page address from the configured host,
 * a path and a token.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.model.CartItem;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.CartUtils;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.NumPickerView;
import com.weltetia.app.reader.util.ui.OnViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书城电子券
 * */
public class CTECardBuyActivity extends DownLoadListActivity implements OnViewClickListener
{
    String         url;
    String         title;

    /**
     * Keyed by the card id as a string, so a new count for the same card replaces its entry
     * instead of adding a second one.
     */
    HashMap<String, CartItem> cartItems = new HashMap<String, CartItem>();

    @Override
    public final boolean interceptLoaded(final int totalCount, final ArrayList items)
    {
        return false;
    }

    @Override
    public final Class<?> getActivityClass()
    {
        return null;
    }

    @Override
    public final boolean onItemClicked(final AdapterView parent, final View view,
                                       final int position, final long id)
    {
        // Row taps are reported as handled but do nothing else; quantities change only through the
        // picker.
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.destroyed = true;

    }

    @Override
    public final void setLayout()
    {
        setContentView(R.layout.activity_ct_ekbuy);
    }

    @Override
    public final View createItemView(final int position, final View contentView,
                                     final ViewGroup parent, final Context context, final ArrayList items)
    {
        View contentView1 = LayoutInflater.from(context).inflate(
                                R.layout.list_item_ek_buy, null, false);
        CardBuyViewHolder holder = new CardBuyViewHolder(this, (byte) 0);
        holder.iconView = (ImageView) contentView1.findViewById(R.id.imageView1);
        holder.titleView = (TextView) contentView1.findViewById(R.id.textView_price);
        holder.numPicker = (NumPickerView) contentView1.findViewById(R.id.item_num_picker);
        // The activity itself listens, so every row reports into the single cartItems map.
        holder.numPicker.setOnNumberChangeListener(this);
        contentView1.setTag(holder);
        return contentView1;
    }

    @Override
    public final void bindItemView(final int position, final View contentView,
                                   final ViewGroup parent, final Object item)
    {
        CartItem cart = (CartItem) item;
        CardBuyViewHolder holder = (CardBuyViewHolder) contentView.getTag();

        holder.titleView.setText(CartUtils.currencySymbol + String.valueOf(cart.faceMoney));
        // The tag is reset on every bind, so onViewClick receives the card that the row shows now,
        // even when a recycled view was bound to another card before.
        holder.numPicker.setTag(cart);
        // onViewClick writes the count back onto the CartItem, so the picker shows the last chosen
        // number when the row is bound again.
        holder.numPicker.setNumber(cart.num);
        BookImageLoader.loadImage(cart, position, holder.iconView, this, listController.getListView());
    }

    @Override
    public final void bindListView(final ListView listView)
    {
        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.item_footview_collect_book_checkout, null, false);
        contentView.findViewById(R.id.buyButton).setOnClickListener(new CardBuyClickListener(this));
        // As a footer, the buy button always follows the last card row, however many cards are
        // loaded.
        listView.addFooterView(contentView);
    }

    @Override
    public final void onViewClick(final View view, final int num)
    {
        Object item = view.getTag();
        CartItem cart = (CartItem) item;
        // Setting num on the shared CartItem keeps later binds in step. The entry is stored
        // whatever the count, so a count of zero is still sent at checkout.
        cart.num = num;
        cartItems.put(cart.id + "", cart);
    }

    @Override
    public final ListState parseResponse(final JSONObject jsonObject)
    {
        ListState datas = BookDataParser.parseCardList(jsonObject);
        return datas;
    }

    @Override
    public final RequestTask getDatabase()
    {
        RequestTask database = ApiClient.getECardList();
        return database;
    }

    /**
     * Example: two touched cards give
     * {"TheSkus":[{"faceMoney":..,"id":..,"num":..},{...}],"isSupportJs":"true"}, with
     * "supportUnionPay":"false" added when the singleBookPack setting is true. Entries follow
     * HashMap order, not list order, and an empty map gives an empty array. Each entry is built in
     * its own try, so a failure drops only that card.
     */
    private static JSONObject buildCartJson(final HashMap<String, CartItem> cartItems)
    {
        JSONObject json = new JSONObject();
        Iterator<String> ids = cartItems.keySet().iterator();
        JSONArray array = new JSONArray();
        while (ids.hasNext())
        {
            try
            {
                JSONObject obj = new JSONObject();
                String id = ids.next();
                obj.put("faceMoney", cartItems.get(id).faceMoney);
                obj.put("id", cartItems.get(id).id);
                obj.put("num", cartItems.get(id).num);
                array.put(obj);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            json.put("TheSkus", array);
            json.put("isSupportJs", "true");
            if (ConfigUtil.getBoolean("singleBookPack", false))
            {
                json.put("supportUnionPay", "false");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return json;
    }

    public final void checkout()
    {
        JSONObject json = buildCartJson(cartItems);
        // The purchase runs on this activity's task runner, with CardBuyCallback receiving the
        // result and progress shown while it runs.
        RequestTask tmpBuyHandler = ApiClient.buyECards(json);
        tmpBuyHandler.setListener(new CardBuyCallback(this));
        tmpBuyHandler.setShowProgress(true);
        this.createTaskRunner().execute(tmpBuyHandler);
    }

    public final void openUrl(final String token, final String url)
    {

        String host = ConfigUtil.getString("host");
        String strUrl = "http://" + host.trim() + url + "?tokenKey=";
        Uri uri = Uri.parse(strUrl + token);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK starts the viewing activity in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

}
