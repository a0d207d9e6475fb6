/*
 * Parses a hand-written paper reply with NewCet4TestAResponse and checks the three lists it fills:
 * questions from testData, sentences from textData and explanations from explainData.
 */
package com.zaldenix.cet4.frame.util.xml;

import static org.junit.Assert.assertEquals;

import com.zaldenix.cet4.activity.protocol.NewCet4TestAResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaperReplyTest {

	@Test
	public void paperReplyFillsQuestionsTextsAndExplains() throws Exception {
		NewCet4TestAResponse response = new NewCet4TestAResponse();
		// The sentence is wrapped in CDATA, so & and < reach the parser as text. The timing is the
		// word null, which is expected to read as 0. explainData uses capitalised tag names.
		response.parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n"
				+ " <testData>\n  <row><testTime>2015122</testTime><number>3</number><question>Q?</question>"
				+ "<answer1>a</answer1><answer>B</answer><flg>1</flg></row>\n </testData>\n"
				+ " <textData><row><number>3</number><timing>null</timing><sentence><![CDATA[Tom & <Amy>]]></sentence></row></textData>\n"
				+ " <explainData><row><Number>3</Number><Explains>because</Explains></row></explainData>\n</response>");

		assertEquals(1, response.answerABs.size());
		assertEquals(3, response.answerABs.get(0).Number);
		assertEquals("Q?", response.answerABs.get(0).Question);
		assertEquals("B", response.answerABs.get(0).Answer);
		assertEquals("Tom & <Amy>", response.textAs.get(0).Sentence);
		assertEquals(0, response.textAs.get(0).Timing);
		assertEquals("because", response.explains.get(0).Explain);
	}
}
