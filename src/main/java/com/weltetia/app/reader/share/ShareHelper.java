/*
 * Builds a plain-text ACTION_SEND intent with a fixed subject and a message containing the book's
 * name and price. The message also holds a link made by appending bookId and ".html" to the
 * configured share address. The intent is then shown in a system chooser.
 */
package com.weltetia.app.reader.share;

import android.content.Context;
import android.content.Intent;

import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.model.BookInfo2;

//图书分享
public final class ShareHelper {

    public static void shareBook(Context context, BookInfo2 bookInfo){
        Intent intent = new Intent(Intent.ACTION_SEND);  
        intent.setType("text/plain");  
        intent.putExtra(Intent.EXTRA_SUBJECT, "嗨，我在示例商城发现个好东东，还挺便宜");  
        String address = ConfigUtil.getString("ebook_share_address");
        intent.putExtra(Intent.EXTRA_TEXT, "我在示例商城 发现了一本非常不错的电子书<<"+bookInfo.bookName+">>," +
        		"示例商城价: "+bookInfo.price+" .感觉不错，分享一下  "+address+bookInfo.bookId+".html");  
        context.startActivity(Intent.createChooser(intent, "分享到："));
    }

}
