/*
 * An activity with no behaviour of its own beyond MyActivity.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.MyActivity;

public class RecommendActivity extends MyActivity
{
}
