/*
 * Message list for the floating ball. Each Message carries a title, content and time as strings.
 * getMessageList returns the deserialized list, which Gson leaves null when the key is absent.
 */
package com.belvenor.jqgamesdk.bean.result;

import java.util.List;

/**
 * 悬浮球消息列表
 */
public class ResultFloatMessageBody {

    private List<Message> messageList;

    public List<Message> getMessageList() {
        return messageList;
    }

    public static class Message {
        private String title;
        private String content;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
