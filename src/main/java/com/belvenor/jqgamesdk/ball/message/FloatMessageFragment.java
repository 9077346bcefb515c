/*
 * Shows the floating ball's message list. When the view is created, it requests the messages for
 * the logged-in uid; on a successful answer, it replaces the layout's placeholder with one
 * TextView per message. A failed response code, a missing body or list, or an empty list leaves
 * the layout as inflated; only a network error shows a toast.
 */
package com.belvenor.jqgamesdk.ball.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatMessageBody;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <业务功能>
 *      悬浮小球-消息Fragment：后台消息列表，每条一个TextView
 */
public class FloatMessageFragment extends BaseFragment {

    /**
     * The container from the layout whose children are replaced by the message rows.
     */
    private LinearLayout messageLayout;

    public static FloatMessageFragment newInstance() {
        return new FloatMessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId("fragment_float_message", "layout"), container, false);
        root.setOnTouchListener(this);
        messageLayout = root.findViewById(ResourceUtils.getResourceId("message_ll", "id"));
        // Runs on every creation of the view, so reopening the page fetches the list again.
        loadMessages();
        return root;
    }

    private void loadMessages() {
        // The response can arrive after the fragment has left its activity, which showMessages
        // checks through getContext.
        RetrofitUtils.getInstance().getMessageList(RequestParamsFactory.getInstance().buildMessageListParams(SessionState.uid),
                new Observer<ResultContent<ResultFloatMessageBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<ResultFloatMessageBody> content) {
                        // "00000" is the only response code treated as success; any other code is
                        // dropped without a message.
                        if ("00000".equals(content.getHead().getResponseCode()) && content.getBody() != null
                                && content.getBody().getMessageList() != null) {
                            showMessages(content.getBody());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The int overload of ToastUtils.show takes a string resource id.
                        ToastUtils.show(ResourceUtils.getResourceId("network_error_tips", "string"));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 替换“暂无消息”为列表：标题、时间一行，内容一行
     */
    private void showMessages(ResultFloatMessageBody body) {
        // getContext() is null once the fragment is detached, so a late response changes nothing.
        // An empty list keeps the placeholder.
        if (body.getMessageList().isEmpty() || getContext() == null) {
            return;
        }
        // Clears the placeholder and any rows shown before, so a repeated load does not add
        // duplicates.
        messageLayout.removeAllViews();
        for (ResultFloatMessageBody.Message message : body.getMessageList()) {
            TextView item = new TextView(getContext());
            // Title and time share the first line, separated by two spaces, and the content
            // follows after a line break.
            item.setText(message.getTitle() + "  " + message.getTime() + "\n" + message.getContent());
            // Adds 12 px above and below each row, in raw pixels rather than dp.
            item.setPadding(0, 12, 0, 12);
            messageLayout.addView(item);
        }
    }
}
