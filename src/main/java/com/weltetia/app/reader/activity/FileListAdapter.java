/*
 * Supplies the file browser's rows from the activity's items list. It reads that list live on
 * every call, so the activity must call notifyDataSetChanged after replacing or changing it. Each
 * row is inflated once with its child views cached in a FileItemHolder tag. Because rows are
 * recycled, each getView call resets and refills the whole row. A row shows a type icon and a
 * name, plus a formatted size and modification time for files. In Pick mode, rows gain a checkbox
 * area whose clicks all go to one shared CheckBoxClickListener.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.BookItem2;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileListAdapter extends BaseAdapter {
    final FileBrowserActivity activity;
    /**
     * Formats modification times as year-month-day hour:minute:second in the default locale and
     * time zone.
     */
    private final SimpleDateFormat dateFormat;
    private final View.OnClickListener checkClickListener;
    private final LayoutInflater inflater;

    public FileListAdapter(final FileBrowserActivity activity, final Context context) {
        super();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.checkClickListener = new CheckBoxClickListener(this);
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);

    }

    public final int getCount() {
        return this.activity.items.size();
    }

    public final Object getItem(final int position) {
        return this.activity.items.get(position);
    }

    public final long getItemId(final int position) {
        // The position doubles as the id, so an item's id changes when the list is re-sorted.
        return position;
    }

    public final View getView(final int pos, View convertView, final ViewGroup parent) {
        FileItemHolder holder;
        // A recycled row already carries the FileItemHolder that was set as its tag when it was
        // first inflated below.
        if(convertView != null) {
            holder = ((FileItemHolder)convertView.getTag());
        }else{
            convertView = this.inflater.inflate(R.layout.file_browse_item, parent, false);
            holder = new FileItemHolder(this);
            holder.infoItem = convertView.findViewById(R.id.file_info_item);
            holder.indentation = convertView.findViewById(R.id.indentation);
            holder.image = ((ImageView)convertView.findViewById(R.id.file_image));
            holder.name = ((TextView)convertView.findViewById(R.id.file_name));
            holder.description1 = ((TextView)convertView.findViewById(R.id.file_description1));
            holder.description2 = ((TextView)convertView.findViewById(R.id.file_description2));
            holder.description3 = ((TextView)convertView.findViewById(R.id.file_description3));
            holder.checkboxArea = convertView.findViewById(R.id.file_checkbox_area);
            holder.checkbox = ((ImageView)convertView.findViewById(R.id.file_checkbox));
            convertView.setTag(holder);
        }

        // Click handling and the optional text fields are reset first, because a recycled row may
        // still carry the listener, clickability or visibility set for a different item.
        convertView.setOnClickListener(null);
        convertView.setClickable(false);
        holder.description3.setVisibility(View.GONE);
        holder.indentation.setVisibility(View.GONE);
        holder.description1.setVisibility(View.VISIBLE);
        holder.description2.setVisibility(View.VISIBLE);
        BookItem2 item = (BookItem2)this.getItem(pos);
        // Picks the icon by kind and suffix: directories get the folder icon, and names ending in
        // lowercase .pdf or .epub get their own icons. Every other file gets the default import
        // icon. The match is case-sensitive, so 'A.PDF' gets the default.
        int iconRes = R.drawable.icon_import_ttf;
        if(item.isDirectory) {
            iconRes = R.drawable.icon_folder;
        }else if(item.name.endsWith(".pdf")) {
            iconRes = R.drawable.icon_import_pdf;
        }else if(item.name.endsWith(".epub")) {
            iconRes = R.drawable.icon_import_epub;
        }

        holder.image.setImageResource(iconRes);
        holder.name.setText(item.name);
        // The parent-directory entry shows only its name and a back icon. The checkbox, size and
        // date are hidden, and it never gets a click listener in any mode.
        if(item.isParentEntry) {
            holder.checkboxArea.setVisibility(View.INVISIBLE);
            holder.checkbox.setVisibility(View.GONE);
            holder.description1.setVisibility(View.GONE);
            holder.description2.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.icon_back_last_level);
        }else {
            holder.checkbox.setVisibility(View.GONE);
            holder.checkboxArea.setVisibility(View.INVISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            if(item.isDirectory) {
                holder.description1.setVisibility(View.GONE);
                holder.description2.setVisibility(View.GONE);
            }else {
                holder.description2.setText(this.dateFormat.format(new Date(item.lastModified)));
                // Size label: whole bytes below 1024, otherwise KB, MB or GB with one decimal. The
                // decimal is dropped once the scaled KB or MB value exceeds 100. For example, 1536
                // bytes gives '1.5 KB', 150000 bytes gives '146 KB' (146.48 rounded), and 5000000
                // bytes gives '4.8 MB'.
                StringBuilder sizeText = new StringBuilder(" \u5927\u5c0f  : ");
                String sizeString;
                // The thresholds are powers of two: 1073741824 is 2^30, 1048576 is 2^20 and 1024
                // is 2^10.
                if (item.size >= 1073741824) {
                    sizeString = String.format("%.1f GB", (float)item.size / 1.073741824e+09f);
                } else if (item.size >= 1048576) {
                    float scaled = (float)item.size / 1048576.0f;
                    sizeString = String.format((scaled > 1.0e+02f ? "%.0f MB" : "%.1f MB"), scaled);
                } else if (item.size >= 1024) {
                    float scaled = (float)item.size / 1024.0f;
                    sizeString = String.format((scaled > 1.0e+02f ? "%.0f KB" : "%.1f KB"), scaled);
                } else {
                    sizeString = String.format("%d B", item.size);
                }
                holder.description1.setText(sizeText.append(sizeString).toString());
            }

            // Pick-mode row setup; in View mode the checkbox stays hidden, as set above.
            if(this.activity.viewMode == BrowseMode.Pick) {
                // Only items with imported 0 get a checkbox and the row click listener; others
                // show the third description text.
                if(item.imported == 0) {
                    // The whole row becomes clickable, and the listener finds the checkbox inside
                    // the clicked row by id, so tapping anywhere on the row toggles the item.
                    convertView.setClickable(true);
                    holder.checkbox.setVisibility(View.VISIBLE);
                    holder.checkboxArea.setVisibility(View.VISIBLE);
                    holder.checkboxArea.setBackgroundResource(R.drawable.bg_check_box);
                    holder.checkbox.setImageResource((item.checked ? R.drawable.icon_selected_check : R.drawable.icon_default_check));
                    holder.checkbox.setSelected(item.checked);
                    // The item is stored on the checkbox view so the click listener can read and
                    // flip it.
                    holder.checkbox.setTag(item);
                    convertView.setOnClickListener(this.checkClickListener);
                }else{
                    // Already-imported rows keep the checkbox area visible but without its box
                    // background. They show a fixed status label in the third description and get
                    // no click listener.
                    holder.checkboxArea.setVisibility(View.VISIBLE);
                    holder.checkboxArea.setBackgroundDrawable(null);
                    holder.description3.setVisibility(View.VISIBLE);
                    holder.description3.setText("\u5df2\u5bfc\u5165");
                }

                if(item.isDirectory) {
                    // In Pick mode, directory rows get a tinted background and file rows are
                    // indented.
                    holder.infoItem.setBackgroundColor(0xfff0e9df);
                }else {
                    holder.indentation.setVisibility(View.VISIBLE);
                }
            }else if(item.isDirectory) {
                holder.checkbox.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
