/*
 * Manages the book-category list. Rows come from BookCategory.getAll, the current category is
 * ticked and coloured, and a click makes that row current and notifies the activity. A long click
 * on any category other than the four built-in ones swaps that row into an inline editor. Its
 * button deletes the category, or renames it once the text has changed. The editing flag and
 * editingItemView hold that state until a click or resetEditState clears it. A field above the
 * list adds new categories, and two header views forward tab choices to the activity.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.BookCategory;
import com.weltetia.app.reader.util.MyActivity;

import java.util.ArrayList;

public final class CategoryPanel extends ListPage implements TextWatcher, View.OnClickListener {
    Button addButton;
    EditText addEdit;
    EditText editModify;
    ViewGroup editingItemView;
    Button modifyConfirmButton;
    /**
     * The row last bound as current. onItemClick clears its checked flag before marking the new
     * choice.
     */
    BookCategory oldCategory;
    private CategoryItemClickListener itemClickListener;
    private CategoryTabListener tabListener;
    /**
     * True while one row shows the inline editor, which editingItemView then points to.
     */
    private boolean editing = false;

    public CategoryPanel(Activity activity, ViewGroup container) {
        super(activity, container);
        this.errorEnabled = false;
        // Both listeners are optional. Each is taken from the activity only when the activity
        // implements that interface.
        if (activity instanceof CategoryItemClickListener)
            this.itemClickListener = (CategoryItemClickListener) activity;
        if (activity instanceof CategoryTabListener)
            this.tabListener = (CategoryTabListener) activity;
    }

    @Override
    protected final LinearLayout createListView() {
        // The list sits in a layout that also holds the purchased-books and online-books headers,
        // whose clicks go to onClick.
        LinearLayout layout = (LinearLayout)LayoutInflater.from(activity2.getBaseContext()).inflate(R.layout.local_book_categary, null, false);
        LinearLayout myBuyedLayout = (LinearLayout)layout.findViewById(R.id.onlineMyBuyedBook);
        LinearLayout onlineBookLayout = (LinearLayout)layout.findViewById(R.id.onlineBook);
        myBuyedLayout.setOnClickListener(this);
        onlineBookLayout.setOnClickListener(this);
        return layout;
    }

    @Override
    public final View createItemView(int position, View convertView, ViewGroup container, Context context, ArrayList list) {
        // Every row is freshly inflated, ignoring convertView, so each gets its own holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_localres_book_category, null, false);
        CategoryViewHolder holder = new CategoryViewHolder(this);
        holder.checkedIcon = (ImageView) itemView.findViewById(R.id.categoryChecked);
        holder.logoView = (ImageView) itemView.findViewById(R.id.categoryLogo);
        holder.nameView = (TextView) itemView.findViewById(R.id.categoryName);
        holder.countView = (TextView) itemView.findViewById(R.id.category_count);
        itemView.setTag(holder);
        return itemView;
    }

    @Override
    public final void bindItemView(int position, View itemView, ViewGroup container, Object value) {
        CategoryViewHolder holder = (CategoryViewHolder) itemView.getTag();
        BookCategory category = (BookCategory) value;
        holder.value = category;
        // A row whose name matches BookCategory.getCurrentName is ticked and drawn in the
        // highlight colour, and binding records it in oldCategory.
        if (category.name.equals(BookCategory.getCurrentName())) {
            oldCategory = category;
            holder.checkedIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(0xff33bad7); //#33bad7
        } else {
            holder.checkedIcon.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(0xff504c46); //#504c46
        }
        holder.nameView.setText(category.name);
        // Appending an empty string turns the int count into text, so setText shows the number
        // rather than treating it as a resource id.
        holder.countView.setText(category.bookCount + "");
    }

    @Override
    protected final ArrayList queryItems(Bundle bundle) {
        return BookCategory.getAll();
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // An open inline editor is closed first, so the click never leaves a row half edited.
        if (editing) {
            resetEditState();
        }
        BookCategory category = (BookCategory)parent.getAdapter().getItem(position);
        if (this.oldCategory != null)
            this.oldCategory.checked = false;
        category.checked = true;
        // The choice is stored through BookCategory before the redraw, so bindItemView ticks the
        // new row on the next pass.
        BookCategory.setCurrentCategory(category.name);
        this.adapter.notifyDataSetChanged();
        if (this.itemClickListener != null)
            this.itemClickListener.onCategoryClick(parent, position);
    }

    @Override
    public final boolean onItemLongClick(final AdapterView parent, View itemView, int position, long id) {
        BookCategory category = (BookCategory) parent.getAdapter().getItem(position);
        // The four built-in names can't be edited, and a long click while already editing is
        // ignored. True is returned either way, so the long click is always consumed.
        if (!editing && !category.name.equals("全部") && !category.name.equals("我的畅读") && !category.name.equals("已购") && !category.name.equals("未分类")) {
            editing = true;
            editingItemView = (ViewGroup) itemView;
            editingItemView.findViewById(R.id.categoryContent).setVisibility(View.GONE);
            editingItemView.findViewById(R.id.categoryEdit).setVisibility(View.VISIBLE);
            editModify = (EditText) editingItemView.findViewById(R.id.categoryNameModify);
            modifyConfirmButton = (Button) editingItemView.findViewById(R.id.categoryModifyConfirm);
            editModify.setText(category.name);
            // The button starts labelled "删除". afterTextChanged relabels it once the name is typed
            // into, and onClick reads the label to choose between deleting and renaming.
            modifyConfirmButton.setText("删除");
            modifyConfirmButton.setTag(category);
            editModify.addTextChangedListener(this);
            modifyConfirmButton.setOnClickListener(this);
        }
        return true;
    }

    @Override
    protected final void setupAdapter() {
        super.setupAdapter();
        // The add button and add field are found in the container, not in the list rows.
        addButton = (Button) container.findViewById(R.id.category_add);
        addEdit = (EditText) container.findViewById(R.id.category_edit);
        addButton.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to the name turns the delete button into a confirm, so the same button then
        // renames instead of deleting.
        if (modifyConfirmButton != null)
            modifyConfirmButton.setText("完成");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_add:
            {
                // Names are trimmed, and empty or already existing names get an error toast. For
                // example, "  小说 " is stored as "小说".
                String name = addEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name) && !BookCategory.exists(name)) {
                    BookCategory category = new BookCategory();
                    category.name = name;
                    // The category goes into the in-memory items and into storage. The adapter is
                    // then set again and the list scrolls to the last row, where the new entry
                    // appears.
                    items.add(category);
                    BookCategory.insert(category);
                    listView.setAdapter(adapter);
                    listView.setSelection(adapter.getCount() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(activity2.getString(R.string.category_error));
                }
                addEdit.setText("");
                if (editing) {
                    editing = false;
                }
            }
                break;
            case R.id.categoryModifyConfirm:
            {
                editing = false;
                String newName = editModify.getText().toString();
                BookCategory category = (BookCategory) v.getTag();
                boolean changed = false;
                // The button label decides the action: "删除" deletes, and any other label renames.
                if ((v instanceof TextView) && ((TextView) v).getText().toString().equals("删除")) {
                    items.remove(category);
                    BookCategory.delete(category);
                    // Books of the deleted category move to "未分类". If the page was showing the
                    // deleted category, its title falls back to "全部".
                    BookCategory.moveBooks(category, "未分类");
                    ToastUtil.show(activity2.getString(R.string.category_remove));
                    if ((activity2 instanceof JDMyLocalResActivity) && (category.name.equals(((JDMyLocalResActivity) activity2).getPageTitle())))
                        ((JDMyLocalResActivity) activity2).setPageTitle("全部");
                    if (((JDMyLocalResActivity) activity2).getPageTitle().equals("未分类"))
                        ((JDMyLocalResActivity) activity2).setPageTitle("未分类");
                    // Only a category that held books makes the panel do a full reload through
                    // postRefresh. Otherwise a redraw is enough.
                    if (category.bookCount > 0)  //当前分组已经存在书
                        changed = true;
                } else {
                    if (!TextUtils.isEmpty(newName)) {
                        if ((activity2 instanceof JDMyLocalResActivity) && (category.name.equals(((JDMyLocalResActivity) activity2).getPageTitle())))
                            ((JDMyLocalResActivity) activity2).setPageTitle(newName);
                        // moveBooks receives the category while it still has its old name, and
                        // only then is the name changed. The page title follows if it showed the
                        // old name.
                        BookCategory.moveBooks(category, newName);
                        category.name = newName;
                    } else {
                        ToastUtil.show(activity2.getString(R.string.category_error));
                    }
                }
                // Whether deleted, renamed or rejected, the row goes back to showing its name and
                // count.
                editingItemView.findViewById(R.id.categoryContent).setVisibility(View.VISIBLE);
                editingItemView.findViewById(R.id.categoryEdit).setVisibility(View.GONE);
                if (changed)
                    postRefresh();
                else
                    adapter.notifyDataSetChanged();
            }
                break;
            case R.id.onlineMyBuyedBook:
                // tabListener is used without a null check, so header clicks need an activity that
                // implements CategoryTabListener.
                this.tabListener.onTabSelected(0);
                break;
            case R.id.onlineBook:
                this.tabListener.onTabSelected(1);
                break;
            default:
                break;
        }
        ((InputMethodManager) activity2.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public final boolean canLoadMore() {
        // Each request for more rows also closes the inline editor, and true is always returned.
        resetEditState();
        return true;
    }


    /**
     * Clears the add field, restores the edited row and redraws. It reads editingItemView, so a
     * long click must have set it first.
     */
    private void resetEditState() {
        addEdit.setText("");
        editingItemView.findViewById(R.id.categoryContent).setVisibility(View.VISIBLE);
        editingItemView.findViewById(R.id.categoryEdit).setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        editing = false;
    }

    public final boolean isEditing() {
        return editing;
    }

    /**
     * The reload runs through MyActivity.runOnUi as a CategoryRefreshTask, which calls loadItems.
     */
    public final void postRefresh() {
        ((MyActivity) activity2).runOnUi(new CategoryRefreshTask(this));
    }
}
