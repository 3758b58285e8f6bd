/*
 * Keeps a sample READY_TO_CHAT message in short-key form together with the parser singleton and
 * the two command names.
 */
package com.minomex.www.carchat.Message;

public class Test {
    private MessageParserFactory messageParserFactory;
    private String rawData;
    private String cc1;
    private String cc2;

    public Test() {
        cc1 = "READY_TO_CHAT";
        cc2 = "CHAT_MESSAGE";

        // Passed through getContract, this becomes a ReadyToChat: vn becomes name, rt is
        // converted, and cs and i expand to cCommand and id, which ReadyToChat has no fields for.
        rawData = "{\"cs\":\"ReadyToChat\",\"si\":\"e3e3a606-7a7c-4d08-9bb9-115a6a344c5e\",\"sui\":\"33c686f7-9297-4502-8cb2-9d4f2660fb09\",\"ci\":\"432cfea5-b1d4-4789-a77a-f5390de65889\",\"vn\":\"sampleteam\",\"sn\":\"SampleSite\",\"vl\":\"Sample City, Example\",\"csp\":\"http://localhost:3699/Default.aspx\",\"q\":\"\",\"rt\":\"2017-04-21T09:57:57.5049176Z\",\"i\":\"4bd64714-8faf-4c3f-aca6-9303bb79efd1\",\"cc\":\"READY_TO_CHAT\"}";

        messageParserFactory = MessageParserFactory.getInstance();
    }

    public void init() {
    }
}
