/*
 * Drives the feedback screen, opened from the side menu through SideMenu.open, in Robolectric. A
 * filled text is submitted and the test polls until the activity finishes before reading the
 * latest toast. An empty submission must leave the screen open with its toast, and the screen's
 * own back button is then pressed through SideMenu.back.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.dallario.ug.client.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feedback screen, reached from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private UserFeedBackActivity open() {
		return SideMenu.open(R.id.menu_feedback_layout, UserFeedBackActivity.class);
	}

	@Test
	public void feedbackIsSentAndThanked() {
		UserFeedBackActivity feedback = open();
		((EditText) feedback.findViewById(R.id.FeedbackIssueEdit)).setText("希望增加更多商场的优惠信息");

		// The click only starts the send and the activity finishes later, so the next step polls
		// instead of asserting at once.
		feedback.findViewById(R.id.feedback_commitBtn).performClick();

		// The screen closes only when the server has taken the text.
		TestSupport.waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsNotSent() {
		UserFeedBackActivity feedback = open();

		feedback.findViewById(R.id.feedback_commitBtn).performClick();

		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		// Empty input is rejected before any request is made, so the screen must still be open
		// here.
		assertFalse(feedback.isFinishing());
		SideMenu.back(feedback, R.id.feedback_backBtn);
	}
}
