/*
 * Lets the user browse local folders for epub/pdf files, or for ttf fonts when started with extra
 * "key" set to 1, then tick entries and import them. In View mode one folder is listed, with a
 * parent entry. In Pick mode the results of a recursive scan are shown with counts, and a
 * select-all / invert / import panel appears once a file is ticked. The search button starts a
 * ScanDirThread. The recursive scan methods update the shared counters and the shared item list,
 * and send message 1 to uiHandler for each entry visited. The last folder is saved in default
 * preferences on pause and restored, if it still exists, on create.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.BookCategory;
import com.weltetia.app.reader.model.BookItem2;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.plugin.PluginChecker;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 文件浏览器
 * 
 */
public class FileBrowserActivity extends MyActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Default extensions for the book filter. Font mode replaces fileFilter with a ttf/TTF filter.
     */
    private static String[] SUPPORTED_EXTENSIONS         = { "epub", "pdf" };

	// 1 为字体导入模式
	int                      sourceMode          = 0;

	// 控件

	private ListView                             fileList;
	private TextView                             pathText;
	private TextView selectAllButton;
	private TextView invertSelectButton;
	private TextView importButton;
	private Button                               searchButton;
	private View operationPanel;

	private TextView                             titleText;

	FileListAdapter fileAdapter;
	LoadingDialog                                scanDialog;
	LoadingDialog                                progressDialog;

	/**
	 * Scan counters, reset by resetCounts before each scan. updateTitleBar sums otherCount,
	 * epubCount and pdfCount into totalCount for the book title; ttfCount is used for the font
	 * title.
	 */
	private int              otherCount          = 0;
	int                      epubCount           = 0;
	int                      pdfCount            = 0;
	int                      ttfCount            = 0;
	/**
	 * Incremented once for every listed entry a scan visits, including directories and entries the
	 * path check skips.
	 */
	int                      scannedCount        = 0;
	private int                      totalCount          = 0;

	/**
	 * Read by the scan loops before each folder and each entry. Setting it makes the running scan
	 * stop at the next check.
	 */
	boolean                  cancelScan          = false;
	private Thread           scanThread;
	String                   currentPath;

	/**
	 * Replaced by setFontFilter in font mode; nothing in this class switches it back to the book
	 * extensions.
	 */
	private ExtensionFilter  fileFilter          = new ExtensionFilter(this, SUPPORTED_EXTENSIONS);

	BrowseMode               viewMode            = BrowseMode.View;

	/**
	 * 本地文件列表
	 */
	ArrayList<BookItem2>             items               = new ArrayList<BookItem2>();

	final Handler uiHandler = new FileBrowserHandler(this);

	FileSorter               sorter;

	void showMessageOnUiThread(String message) {
		runOnUiThread(new ScanPathRunnable(this, message));
	}

	void showScanCount() {
		runOnUiThread(new ScanStatusRunnable(this));
	}

	/**
	 * Builds a fresh dialog on each call and overwrites the previous reference. It cannot be
	 * cancelled by the user, so it stays until dismissProgressDialog runs.
	 */
	void showProgressDialog(String message) {
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessageText(message);
		progressDialog.setMessageWhite();
		progressDialog.startAnimation();
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Nulling the reference makes a repeated call do nothing.
	 */
	void dismissScanDialog() {
		if (scanDialog != null) {
			scanDialog.dismiss();
			scanDialog = null;
		}
	}

	void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filebrowser);

		// A missing extra yields 0, the book mode; only 1 switches the screens and scans to fonts.
		sourceMode = getIntent().getIntExtra("key", 0);

		operationPanel = findViewById(R.id.operation_panel);
		// Hidden until updateItemCheckState finds at least one ticked file.
		operationPanel.setVisibility(View.GONE);

		selectAllButton = (TextView) findViewById(R.id.button_1);
		selectAllButton.setOnClickListener(this);
		invertSelectButton = (TextView) findViewById(R.id.button_2);
		invertSelectButton.setOnClickListener(this);
		importButton = (TextView) findViewById(R.id.button_4);
		importButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getString(R.string.inport_menu_local));

		final Context context = this;
		View importHeader = LayoutInflater.from(context).inflate(R.layout.item_import_listview_header, null, false);
		pathText = (TextView) importHeader.findViewById(R.id.path_text);

		searchButton = (Button) findViewById(R.id.search_btn);
		fileList = (ListView) findViewById(R.id.filelist);
		// The header holds pathText and takes list position 0, so positions are offset by one from
		// items. getItem on the wrapping adapter returns null for the header row.
		fileList.addHeaderView(importHeader);
		fileList.setFastScrollEnabled(true);
		fileList.setTextFilterEnabled(true);

		sorter = new FileSorter(this);
		sorter.sortMode = SortMode.name;

		fileAdapter = new FileListAdapter(this, context);
		fileList.setAdapter(fileAdapter);

		searchButton.setOnClickListener(this);
		fileList.setOnItemClickListener(this);

		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to the external storage root when no folder has been saved yet.
		currentPath = settings.getString("last_selected_folder", Environment.getExternalStorageDirectory().getAbsolutePath());
		// 如果是SDCard目录，就不需要验证了
		if (!currentPath.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
			// A saved folder that has since been deleted, or is no longer a directory, falls back
			// to the storage root.
			File dir = new File(currentPath);
			// 如果该目录已不存在，依旧回到SDCard的根目录
			if (!dir.exists() || !dir.isDirectory()) {
				currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		}

		resetCounts();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only View mode reloads here, so resuming in Pick mode keeps the scan results on screen.
		if (viewMode == BrowseMode.View) {
			items.clear();

			updateTitleBar();
			loadDirectory();
		}

	}

	@Override
	public void onPause() {
		Context context = this;
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously, so the folder is stored before the activity can be killed.
		setting.edit().putString("last_selected_folder", currentPath).commit();
		super.onPause();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Listeners and view references are cleared after super.onDestroy. Later calls to
		// updateTitleBar then return early because searchButton is null.
		searchButton.setOnClickListener(null);
		fileList.setOnItemClickListener(null);

		selectAllButton.setOnClickListener(null);
		invertSelectButton.setOnClickListener(null);
		importButton.setOnClickListener(null);
		importButton = null;
		invertSelectButton = null;
		selectAllButton = null;

		searchButton = null;
		fileList = null;
	}

	final void updateTitleBar() {
		if (searchButton == null || searchButton == null)
			return;

		if (viewMode == BrowseMode.Pick) {
			// For example, 3 epub + 2 pdf + 1 other gives a title count of 6. In font mode the
			// title is overwritten with ttfCount instead.
			totalCount = otherCount + epubCount + pdfCount;
			searchButton.setVisibility(View.GONE);
			titleText.setText("搜索结果  " + totalCount + "本");
            if (sourceMode == 1) {
                titleText.setText("搜索结果  " + ttfCount+"个文件");
            }
		}
		else {
			searchButton.setVisibility(View.VISIBLE);
            searchButton.setText("智能扫描");
			pathText.setText(currentPath);
			titleText.setText("导入");

		}
	}

    private void setFontFilter(){
        String[] ttfExts = { "ttf", "TTF" };
        fileFilter = new ExtensionFilter(this, ttfExts);
    }
    /**
     * 扫描根目录，将所有可用的字体按行录入
     * @param scanPath 起点目录
     * @param scanList TTF文件列表
     */
    void scanFonts(String scanPath, ArrayList<BookItem2> scanList){
        // The folder's own entry is added just before its first matching file and only once.
        // Folders without matching files therefore get no heading, and each heading is followed by
        // its files.
        boolean flagDir = false;
        // Runs on every recursive call, so every level of a font scan uses the ttf/TTF filter.
        setFontFilter();
        File folder = new File(scanPath);
        if (folder.exists() && folder.isDirectory() && (!cancelScan)) {
            File[] files = folder.listFiles(fileFilter);
            // listFiles returns null when the folder cannot be read; that folder and its
            // subfolders are then skipped.
            if (files == null)
                return;
            // Subfolders are collected and visited only after all files of this folder. This keeps
            // each folder's files together under its heading and makes the walk depth-first.
            ArrayList<String> foundDirList = new ArrayList<String>();
            for (File item : files) {
                
                if (cancelScan){
                    break;
                }
                final String itemPath = item.getAbsolutePath();
                // Entries failing isNotSecure are not listed, but they still count toward
                // scannedCount below.
                if (FileUtils.isNotSecure(itemPath)) {
                    FileUtils.isPathOk(itemPath);
                    BookItem2 fileInfo = FileUtils.buildFileInfo(item);
                    if (fileInfo != null) {
                        if (fileInfo.isDirectory){
                            foundDirList.add(fileInfo.path);
                        }else{
                            if (!flagDir) {
                                final BookItem2 dir = FileUtils.buildFileInfo(folder);
                                if (dir != null) {
                                    scanList.add(dir);
                                }
                                flagDir = true;
                            }
                            // In font mode the imported mark comes from PluginChecker rather than
                            // from the book table.
                            if ( PluginChecker.isPluginBook(fileInfo.path) ) {
                                fileInfo.imported = 1;
                            }

                            String fileExt = FileUtils.getExtension(fileInfo.name);

                            // Both the lowercase and uppercase ttf extensions count as fonts; any
                            // other extension goes to otherCount.
                            if (fileExt.equals("ttf")) {
                                ttfCount++;
                            } else if (fileExt.equals("TTF")) {
                                ttfCount++;
                            } else {
                                otherCount++;
                            }
                            scanList.add(fileInfo);
                        }
                    }
                }

                scannedCount++;
                // One message per visited entry lets the UI refresh its progress while the scan
                // runs.
                uiHandler.sendEmptyMessage(1);
            }

            // A cancel during this recursion ends each remaining call at its first cancelScan
            // check.
            for (String item : foundDirList) {
                scanFonts(item, scanList);
            }
        }
        
    }
	/**
	 * Same walk as scanFonts, but it keeps the current fileFilter. A file is marked imported when
	 * the book table already has a row with its path. Extensions are sorted into the epub, pdf and
	 * other counters.
	 */
	final void scanBooks(String scanPath, ArrayList<BookItem2> scanList) {
		boolean flagDir = false;
		File folder = new File(scanPath);
		if (folder.exists() && folder.isDirectory() && (!cancelScan)) {
			File[] files = folder.listFiles(fileFilter);
			if (files == null)
				return;
			ArrayList<String> foundDirList = new ArrayList<String>();
			for (File item : files) {

                if (cancelScan){
                    break;
                }
				final String itemPath = item.getAbsolutePath();
				if (!FileUtils.isNotSecure(itemPath)) {// path是别的进程路径，不需显示
				} else {
					FileUtils.isPathOk(itemPath);

					BookItem2 fileInfo = FileUtils.buildFileInfo(item);
					if (fileInfo != null) {
						if (fileInfo.isDirectory) {
							foundDirList.add(fileInfo.path);
						}
						else {

							if (!flagDir) {
								final BookItem2 dir = FileUtils.buildFileInfo(folder);
								if (dir != null) {
									scanList.add(dir);
								}
								flagDir = true;
							}

							// 是否已导入
							final BookItem3 dbBook = BookItem3.queryFirst("book_path=?", new String[] { fileInfo.path });
							if (dbBook != null)
								fileInfo.imported = 1;

							String fileExt = FileUtils.getExtension(fileInfo.name);
							// The comparison is exact, so an upper-case "EPUB" counts as other.
							if (fileExt.equals("epub")) {
								epubCount++;
							}
							else if (fileExt.equals("pdf")) {
								pdfCount++;
							}
							else {
								otherCount++;
							}

							scanList.add(fileInfo);
						}
					}
				}

				scannedCount++;
				uiHandler.sendEmptyMessage(1);
			}

			for (String item : foundDirList) {
				scanBooks(item, scanList);
			}
		}
	}

	/**
	 * Lists only the current folder, without recursion and without touching the counters. items is
	 * cleared only once the folder is known to exist, so an invalid currentPath leaves the
	 * previous list in place.
	 */
	private void loadDirectory() {
        
        if (sourceMode == 1) {
            setFontFilter();
        }

		File folder = new File(currentPath);
		if (folder.exists() && folder.isDirectory()) {
			items.clear();
			File[] files = folder.listFiles(fileFilter);
			// An unreadable folder returns before the reload runnable is posted, so the screen
			// keeps showing the earlier items.
			if (files == null)
				return;
			for (File item : files) {
				String itemPath = item.getAbsolutePath();


                // Both branches filter and build entries the same way; only the source of the
                // imported mark differs.
                if(sourceMode != 1){
                    if (!FileUtils.isNotSecure(itemPath)) {// path是别的进程路径，不需显示
                        continue;
                    }

                    FileUtils.isPathOk(itemPath);

                    BookItem2 fileInfo = FileUtils.buildFileInfo(item);
                    if (fileInfo == null)
                        continue;

                    BookItem3 book = BookItem3.queryFirst("book_path=?", new String[] { fileInfo.path });
                    if (book != null)
                        fileInfo.imported = 1;
                    items.add(fileInfo);

                }else {
                    if (!FileUtils.isNotSecure(itemPath)) {
                        continue;
                    }

                    FileUtils.isPathOk(itemPath);

                    BookItem2 fileInfo = FileUtils.buildFileInfo(item);
                    
                    if (fileInfo == null)
                        continue;

                    if ( PluginChecker.isPluginBook(fileInfo.path) ) {
                        fileInfo.imported = 1;
                    }
                    items.add(fileInfo);
                    
                  
                }
			}

			// The list is rebuilt on the UI thread, because loadDirectory may run from callers
			// other than the UI thread.
			runOnUiThread(new ReloadRunnable(this));
		}
		
	}

	@SuppressWarnings("unchecked")
	public final void sortItems(FileSorter fileSorter) {
		// The comparator is looked up by the sorter's current mode (name by default) from its
		// comparator map.
		Comparator<BookItem2> comparator = (Comparator<BookItem2>) fileSorter.comparators.get(fileSorter.sortMode);
		Collections.sort(items, comparator);

		// The parent entry is inserted after sorting so it always stays first. For "/sdcard",
		// lastIndexOf("/") is 0, so no entry is added; for "/storage/emulated/0" it is 16, so one
		// is added. Its path is the current folder, and onItemClick moves to that folder's parent.
		if (currentPath.lastIndexOf("/") != 0 && viewMode == BrowseMode.View) {
			BookItem2 fileInfo = new BookItem2();
			fileInfo.name = "返回上一级..";
			fileInfo.path = currentPath;
			fileInfo.isParentEntry = true;
			items.add(0, fileInfo);  // 添加返回上层文件夹的项
		}

        // Scrolls back to the top after each reload.
        if(items.size()>0)
            fileList.setSelection(0);

        fileAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// In Pick mode, Back returns to the folder view and reloads it instead of closing the
		// activity.
		if (KeyEvent.KEYCODE_BACK == keyCode && viewMode == BrowseMode.Pick) {
			operationPanel.setVisibility(View.GONE);
			viewMode = BrowseMode.View;

			items.clear();

			updateTitleBar();
			loadDirectory();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void resetCounts(){
	    otherCount = 0;
	    epubCount = 0;
	    pdfCount = 0;
	    ttfCount = 0;
	    scannedCount = 0;
	    totalCount = 0;
	};

	/**
	 * Keeps folder checkboxes and file checkboxes consistent after one item changes, then
	 * refreshes the import button and panel. For a file, the parent folder becomes unchecked if no
	 * sibling is ticked and checked if all are. Otherwise it takes the all-ticked value: with 2 of
	 * 3 files ticked, the folder is unchecked. For a folder, its state is copied to each
	 * non-imported direct child file.
	 */
	void updateItemCheckState(BookItem2 item) {

		if (!item.isDirectory) {

			String parentStr = new File(item.path).getParent();

			boolean childrenCheckAllTrue = true;
			boolean childrenCheckExistTrue = false;

			for (BookItem2 fileItem : items) {

				String tempParent = new File(fileItem.path).getParent();

				if (fileItem.isDirectory || !tempParent.equals(parentStr))
					continue;

				if (fileItem.checked)
					childrenCheckExistTrue = true;
				else
					childrenCheckAllTrue = false;
			}

			for (BookItem2 fileItem : items) {

				if (!fileItem.isDirectory)
					continue;

				if (fileItem.path.equals(parentStr)) {

					if (!childrenCheckExistTrue && fileItem.imported == 0) {
						fileItem.checked = false;
					}
					else if (childrenCheckAllTrue && fileItem.imported == 0) {
						fileItem.checked = true;
					}
					else {
						fileItem.checked = childrenCheckAllTrue;
					}

					break;
				}
			}
		}
		else {

			for (BookItem2 fileItem : items) {

				if (!fileItem.isDirectory) {

					String parentStr = new File(fileItem.path).getParent();
					if (item.path.equals(parentStr) && fileItem.imported == 0) {

						if (!fileItem.isDirectory)
							fileItem.checked = item.checked;
					}
				}
			}
		}

		// Only files are counted, so the button shows the number of files that would be imported.
		int count = 0;
		boolean isSelect = false;
		for (BookItem2 fileItem : items) {

			if (!fileItem.checked || fileItem.isDirectory)
				continue;
			isSelect = true;
			count++;
		}

        importButton.setText("确认导入(" + count + ")");
        operationPanel.setVisibility(isSelect ? View.VISIBLE : View.GONE);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			// A scan can only start from View mode; Pick mode ignores the button.
			if (viewMode == BrowseMode.View) {
                resetCounts();
				viewMode = BrowseMode.Pick;

				scanDialog = new LoadingDialog(this);
                scanDialog.setMessageText("正在扫描图书，请稍候");
				scanDialog.setMessageWhite();
				scanDialog.startAnimation();
				scanDialog.setCancelable(true);
				scanDialog.setCancelListener(new FileBrowserDialogListener(this));
				scanDialog.show();

				// A scan still running is told to stop, and the UI thread blocks in join until it
				// ends. This keeps two threads from writing the counters and list at once.
				if (scanThread != null && scanThread.isAlive()) {
					cancelScan = true;

					try {
						scanThread.join();
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Cleared only after the old thread has finished, so the new scan does not stop
				// immediately.
				cancelScan = false;
				scanThread = new ScanDirThread(this);
				scanThread.start();

			}
			break;
		case R.id.button_1:
			if (items == null)
				return;

			for (BookItem2 fileItem : items) {
				// Imported items are skipped. A ticked folder pushes its state to its files
				// through updateItemCheckState.
				if (fileItem.imported == 0) {
					fileItem.checked = true;
					updateItemCheckState(fileItem);   // 手动调整每个item左侧的勾选项
				}
			}

			fileAdapter.notifyDataSetChanged();
			break;
		case R.id.button_2:
			if (items == null)
				return;

			for (BookItem2 fileItem : items) {
				// Folders are cleared first. Toggling each file then lets updateItemCheckState
				// recompute the folder from its children.
				if(fileItem.isDirectory)
					fileItem.checked = false;

				if (fileItem.imported == 0 && !fileItem.isDirectory) {
					fileItem.checked = fileItem.checked ? false : true;
					updateItemCheckState(fileItem);  // 手动调整每个item左侧的勾选项
				}
			}

			fileAdapter.notifyDataSetChanged();
			break;

		case R.id.button_4:

			// 显示确认导入
			final ArrayList<BookItem2> itemsList = new ArrayList<BookItem2>();

			// Only ticked files go to the import list; folder entries are dropped.
			for (BookItem2 fileItem : items) {
				if (!fileItem.checked || fileItem.isDirectory)
					continue;

				itemsList.add(fileItem);
			}

			final ArrayList<BookCategory> categories = BookCategory.getAll();

			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialog_import, null);
			OptionDialogBuilder builder = new OptionDialogBuilder(this);
			final OptionDialog dlg = builder.create();
			dlg.setTitleRes(R.string.confirm_import);
			dlg.addContent(view);

			final RadioGroup categoryGroup = (RadioGroup)view.findViewById(R.id.categoryGroup);
            // Fonts are imported without a category, so the category choice is hidden.
            if (sourceMode == 1) {
                categoryGroup.setVisibility(View.GONE);
            }
            
			RadioGroup.LayoutParams rp;
			rp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			final int margin = getResources().getDimensionPixelSize(R.dimen.wSize5);
			rp.setMargins(margin, margin, margin, margin);

			RadioButton radio;
			ImageView image;

			for (int i = 0; i < categories.size(); i++) {

				final BookCategory bookCategory = categories.get(i);
				radio = new RadioButton(this);
				radio.setLayoutParams(rp);
				radio.setTextSize(16);
				radio.setTextColor(0xFF504C46);
				radio.setButtonDrawable(getResources().getDrawable(R.drawable.radio_single_box));
				radio.setText(bookCategory.name);
				// The radio id equals the category index, so the checked id maps straight back
				// into categories. Separators go between radios, never after the last one.
				radio.setId(i);
				categoryGroup.addView(radio);

				if (i < categories.size() - 1) {
					image = new ImageView(this);
					image.setLayoutParams(rp);
					image.setBackgroundResource(R.drawable.line_horizontal_local_category);
					categoryGroup.addView(image);
				}
			}

			// Preselects the first category; with an empty category list no radio has id 0.
			categoryGroup.check(0);

			dlg.setPositiveButtonRes(R.string.ok, new ImportDialogListener(this, categories, categoryGroup, itemsList));
			dlg.setNegativeButtonRes(R.string.cancel, new DismissDialogListener(this));
			dlg.show();

			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {

		Adapter adapter = adapterView.getAdapter();

		// The header row yields null here, so tapping the path header does nothing.
		BookItem2 fileInfo = (BookItem2) adapter.getItem(position);
		if (fileInfo == null)
			return;

		File file = new File(fileInfo.path);

		// The parent entry's path is the current folder, so its parent becomes the new folder.
		if (fileInfo.isParentEntry) {
			currentPath = file.getParent();
			updateTitleBar();
			loadDirectory();
		}
        else if (file.isDirectory()) {
			// Folder taps in Pick mode are ignored, so scan results are not replaced by a folder
			// listing.
			if (viewMode == BrowseMode.View) {

				currentPath = fileInfo.path;
				updateTitleBar();
				loadDirectory();
			}
		}
		else if (file.isFile()) {
			// Tapping a file opens it directly. A file that is not yet in the book table is
			// imported first with an empty second argument and then looked up again. If it still
			// cannot be found, nothing opens; otherwise the book opens and this activity finishes.
			BookItem3 book = BookItem3.queryFirst("book_path=?", new String[] { fileInfo.path });// 使用文件路径作为唯一识别码
			if (book == null) {                
                fileAdapter.notifyDataSetChanged();
                BookItem3.importFile(fileInfo.path, "" , this);
                book = BookItem3.queryFirst("book_path=?", new String[] { fileInfo.path });// 使用文件路径作为唯一识别码
                if( book == null){
                    return;
                }
			}

            book.sourceTag = "";
			book.openBook(this, null, false);
			finish();
		}
	}





}
