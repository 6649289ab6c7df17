/*
 * Lists a book's trial-read table of contents and opens its entries. onCreate accepts either a
 * BookInfo2, whose chapters getDatabase fetches with a book request, or a Chapter, whose
 * subChapters interceptLoaded serves locally; either one also sets the title. A click on an
 * unlocked chapter with no children opens TryReadBookDetailActivity, a chapter with children opens
 * this activity again one level down, and a locked leaf only shows a toast. selectedIndex marks
 * the row last clicked, and bindItemView ticks and colours it.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.Chapter;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class TryReadBookTittleActivity extends DownLoadListActivity implements ListItemRenderer {
	/**
	 * Rows of the current list, filled by parseResponse or interceptLoaded; onItemClicked looks up
	 * the clicked row by position here.
	 */
	private ArrayList chapters = null;//本书籍目录列表
	private BookInfo2 bookInfo = null;
    private Chapter chapter = null;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is marked before any click.
     */
    private int selectedIndex = 0;

    @Override
    public final ListPage createController(ViewGroup controller) {
        PagedBookListView container = createAdapter(controller);

        return container;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.hasHeader = true;
		Object bookInfo= IntentExtrasCache.takeObject(getIntent().getStringExtra("key"));
		// If the cached object is missing or of any other type, both fields stay null and the
		// activity stays open with no title set.
		if(bookInfo instanceof BookInfo2)
		{
			this.bookInfo = (BookInfo2 )bookInfo;
			if (this.bookInfo == null) {
				this.finish();
				return;
			}
			else
			{
				this.setTitleText(this.bookInfo.bookName);
			}
		}
		else if(bookInfo instanceof Chapter)
		{
			this.chapter = (Chapter)bookInfo;
			if (this.chapter == null) {
				this.finish();
				return;
			}
			else
			{
				this.setTitleText(chapter.bookInfo.bookName);
			}
		}

	}

    @Override
    public final void initCartViews() {
          	
}

    @Override
    public final void setLayout() {
        setContentView(R.layout.activity_bookinfo_tryread_catalog);
    }

    /**
     * 从本地获取目录
     * @param pageIdx
     * @param listItems
     * @return
     */

    @Override
    public final boolean interceptLoaded(int pageIdx, ArrayList listItems) {
        // With a Chapter, listItems is filled from its subChapters and true is returned; otherwise
        // listItems is left untouched and false is returned.
        if (this.chapter != null) {
        	ArrayList tmpArrayList = this.chapter.subChapters;
            this.chapters=this.chapter.subChapters;
            for (int i = 0; i < tmpArrayList.size(); ++i) {
                // Each entry is cast to Chapter, so subChapters must hold only Chapter objects.
                listItems.add((Chapter) tmpArrayList.get(i));
            }
            return true;
        }
        return false;
    }
    @Override
	public final Class getActivityClass() {
		return null;
	}
/**
 * 创建listview对应的适配器
 * @param controller
 * @return
 */
    @Override
    public final PagedBookListView createAdapter(ViewGroup controller) {
        PagedBookListView container = super.createAdapter(controller);
        // The container gets the no-trial-content tip string as its keyword.
        container.setKeyword(getResources().getString(R.string.no_try_read_content_tip_msg));
        LinearLayout dataLayout = container.container;

        return container;
    }
	@Override
	public final boolean onItemClicked(AdapterView adapterView, View view, int position, long id) {
        Intent intent = null;
        // position must lie inside chapters, which holds the same rows the list shows.
        Chapter chapter=(Chapter)this.chapters.get(position);
        // Each child takes its book from the BookInfo2 or from the parent chapter, because the
        // next screen reads chapter.bookInfo for its title or ids; with neither set, the click is
        // consumed and nothing opens.
        if(bookInfo!=null)
        {
        	chapter.bookInfo=bookInfo;
        }
        else if(this.chapter!=null)
        {
        	chapter.bookInfo= this.chapter.bookInfo;
        }
        else
        {
        	return true;
        }
        this.selectedIndex=position;
        // Rebinding every row moves the highlight to the clicked row.
        this.listController.getAdapter().notifyDataSetChanged();
		// Order of cases: an unlocked chapter with no children opens its text; any chapter with
		// children, locked or not, opens a nested list; a locked leaf only shows a toast. For
		// example, locked=true with 3 subChapters still opens the nested list.
		if(!chapter.locked && chapter.subChapters.size()==0)
		{
			intent = new Intent(this, TryReadBookDetailActivity.class);

			// The Chapter travels through IntentExtrasCache under a fresh key, and the target
			// activity reads that key back from the "key" extra.
			String key = IntentExtrasCache.generateKey();
			IntentExtrasCache.putObject(key, chapter);
			intent.putExtra("key", key);
		}
		else if(chapter.subChapters.size()!=0)
		{
			intent = new Intent(this, TryReadBookTittleActivity.class);

			String key = IntentExtrasCache.generateKey();
			IntentExtrasCache.putObject(key, chapter);
			intent.putExtra("key", key);
		}
		else
		{
			ToastUtil.show(getString(R.string.locked_content));
		}
        // False is returned only in the locked-leaf case, where no intent was built.
        if (intent == null) {
            return false;
        } else {
            startActivity(intent);
            return true;
        }
	}
/**
 * 创建列表项视图
 * @param position
 * @param convertView
 * @param parent
 * @param context
 * @param listItems
 * @return
 */
    @Override
    public final View createItemView(int position, View convertView, ViewGroup parent, Context context, ArrayList listItems) {
        // The holder is stored as the view's tag so bindItemView can get it back from the item
        // view.
        ViewGroup bookContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_try_read_image_t, null, false);
        TryReadTittleViewHolder holder = new TryReadTittleViewHolder(this);
        holder.iconView = (ImageView) bookContent.findViewById(R.id.imageViewArrow);
        holder.backView = (ImageView) bookContent.findViewById(R.id.catalogChecked);
        holder.titleView = (TextView) bookContent.findViewById(R.id.textView_title);
        holder.value = listItems.get(position);
        bookContent.setTag(holder);
        return bookContent;
    }
/**
 * 绑定itemview
 */
    @Override
    public final void bindItemView(int position, View itemView, ViewGroup parentView, Object item) {
        Chapter c = (Chapter) item;
        TryReadTittleViewHolder holder = (TryReadTittleViewHolder) itemView.getTag();
        // The selected row shows its check mark; locked chapters always use the lock colour,
        // selected or not, while other rows switch between the selected and normal title colours.
        if(position==selectedIndex)
		{
        	holder.backView.setVisibility(View.VISIBLE);
			if (c.locked) holder.titleView.setTextColor(getResources().getColor(R.color.font_lock));
			else holder.titleView.setTextColor(getResources().getColor(R.color.item_tab2_selected));
		}
        else
		{
        	holder.backView.setVisibility(View.INVISIBLE);
			if (c.locked) holder.titleView.setTextColor(getResources().getColor(R.color.font_lock));
			else holder.titleView.setTextColor(getResources().getColor(R.color.font_online_title));
		}
        // The arrow shows only for chapters with children, the ones whose click opens a nested
        // list.
        if(c.subChapters.size()!=0)
        {
        	holder.iconView.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.iconView.setVisibility(View.GONE);
        }
        holder.titleView.setText(c.title);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the activity as destroyed after the parent's teardown has run.
        this.destroyed = true;
    }
/**
 * 解析目录数据
 * @param json
 * @return
 */
    @Override
    public final ListState parseResponse(JSONObject json) {
    	// The same JSON is parsed twice: once to keep the rows in chapters for click lookup, and
    	// once for the ListState that is returned.
    	this.chapters=BookDataParser.parseChapterList(json).items;
        return BookDataParser.parseChapterList(json);
    }
/**
 * 创建目录请求
 * @return
 */
    @Override
    public final RequestTask getDatabase() {
    	// Only a BookInfo2 start needs a network request; a Chapter start returns null because
    	// interceptLoaded supplies its rows, and so does a start with neither.
    	if(bookInfo!=null)
         return ApiClient.createBookRequest("" + this.bookInfo.bookId);
        else
        return null;
           
    }
}
