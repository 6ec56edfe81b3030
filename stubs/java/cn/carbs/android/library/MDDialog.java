/*
 * Builds a dialog from layout_mddialog: create fills in the title, the icon, an optional inflated
 * content view and the message lines, passes the dialog and content view to the operator, wires
 * both buttons and sizes the window, and show displays the result.
 */
package cn.carbs.android.library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the MDDialog library, which no registry serves here. Written from this app's
 * calls: a dialog with a title and icon, a content view inflated from a layout (handed to a
 * ContentViewOperator), message lines and two buttons, laid out by layout_mddialog in stubs/res.
 */
public class MDDialog {

    private final Dialog dialog;

    private MDDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public interface ContentViewOperator {
        void operate(Dialog dialog, View contentView);
    }

    public interface OnMultiClickListener {
        void onClick(Dialog dialog, View clickedView, View contentView);
    }

    public static class Builder {
        private final Context context;
        private int contentViewId;
        private ContentViewOperator operator;
        private String title;
        private int iconId;
        private String[] messages;
        private int contentTextSizeDp;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private OnMultiClickListener positiveMultiListener;
        private OnMultiClickListener negativeMultiListener;
        private DialogInterface.OnDismissListener dismissListener;
        private int primaryTextColor;
        private int widthMaxDp;
        private boolean showTitle = true;
        private boolean showButtons = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
            this.primaryTextColor = context.getColor(R.color.md_dialog_green_dark);
        }

        public Builder setContentView(int layoutId) {
            this.contentViewId = layoutId;
            return this;
        }

        public Builder setContentViewOperator(ContentViewOperator operator) {
            this.operator = operator;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setMessages(String[] messages) {
            this.messages = messages;
            return this;
        }

        public Builder setContentTextSizeDp(int sizeDp) {
            this.contentTextSizeDp = sizeDp;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButtonMultiListener(OnMultiClickListener listener) {
            this.positiveMultiListener = listener;
            return this;
        }

        public Builder setNegativeButtonMultiListener(OnMultiClickListener listener) {
            this.negativeMultiListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setPrimaryTextColor(int color) {
            this.primaryTextColor = color;
            return this;
        }

        public Builder setWidthMaxDp(int widthMaxDp) {
            this.widthMaxDp = widthMaxDp;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setShowButtons(boolean showButtons) {
            this.showButtons = showButtons;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MDDialog create() {
            final Dialog dialog = new Dialog(context, R.style.dialog);
            View root = LayoutInflater.from(context).inflate(R.layout.layout_mddialog, null);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(dismissListener);

            root.findViewById(R.id.rl_title).setVisibility(showTitle ? View.VISIBLE : View.GONE);
            ((TextView) root.findViewById(R.id.tv_title)).setText(title);
            ImageView icon = root.findViewById(R.id.iv_title);
            if (iconId != 0) {
                icon.setImageResource(iconId);
                icon.setVisibility(View.VISIBLE);
            }

            LinearLayout content = root.findViewById(R.id.ll_content);
            final View contentView = contentViewId == 0 ? null : LayoutInflater.from(context).inflate(contentViewId, content, false);
            if (contentView != null) {
                content.addView(contentView);
            }
            if (messages != null) {
                int padding = context.getResources().getDimensionPixelSize(R.dimen.md_dialog_content_textview_padding_left);
                for (String message : messages) {
                    TextView line = new TextView(context);
                    line.setText(message);
                    line.setTextColor(context.getColor(R.color.md_dialog_black_light));
                    if (contentTextSizeDp > 0) {
                        line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSizeDp);
                    }
                    line.setPadding(padding, 0, padding, 0);
                    content.addView(line);
                }
            }
            if (operator != null) {
                operator.operate(dialog, contentView);
            }

            root.findViewById(R.id.rl_buttons).setVisibility(showButtons ? View.VISIBLE : View.GONE);
            bindButton(dialog, (TextView) root.findViewById(R.id.btn_yes), positiveText, positiveListener, positiveMultiListener, contentView);
            bindButton(dialog, (TextView) root.findViewById(R.id.btn_no), negativeText, negativeListener, negativeMultiListener, contentView);

            float density = context.getResources().getDisplayMetrics().density;
            int margin = context.getResources().getDimensionPixelSize(R.dimen.md_dialog_margin);
            int width = context.getResources().getDisplayMetrics().widthPixels - 2 * margin;
            if (widthMaxDp > 0) {
                width = Math.min(width, (int) (widthMaxDp * density));
            }
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            return new MDDialog(dialog);
        }

        private void bindButton(final Dialog dialog, TextView button, String text, final View.OnClickListener listener,
                                final OnMultiClickListener multiListener, final View contentView) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setTextColor(primaryTextColor);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    if (multiListener != null) {
                        multiListener.onClick(dialog, v, contentView);
                    }
                }
            });
        }
    }
}
