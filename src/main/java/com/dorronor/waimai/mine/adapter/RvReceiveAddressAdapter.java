/*
 * Shows saved addresses as rows with contact, phone, a combined address line, a type label and an
 * is_in marker. The activity supplies data through setDataList, which also reports whether the
 * list is empty back through the activity's isEmpty. The nested holder handles three actions. A
 * row tap goes to the result callback, edit opens AddAddressActivity in MODIFY mode, and delete
 * asks for confirmation and then calls the server before removing the row locally. The adapter
 * keeps the exact list object it is given and removes items from it on delete.
 */
package com.dorronor.waimai.mine.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorronor.common.model.AddressBean;
import com.dorronor.common.model.SharedResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.AddAddressActivity;
import com.dorronor.waimai.dialog.TipDialog;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class RvReceiveAddressAdapter extends RecyclerView.Adapter<RvReceiveAddressAdapter.ViewHolder> {

    /**
     * Optional. Until a callback is set, row taps do nothing.
     */
    public void setResultCallback(ItemResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    /**
     * Receives the current adapter position and the tapped address.
     */
    public interface ItemResultCallback {
        void setResult(int position, AddressBean model);
    }

    private ItemResultCallback mResultCallback;
    /**
     * Typed as ReceiveAddressActivity instead of a plain Context because setDataList and the
     * delete flow call its isEmpty. It also serves as the context for inflation, intents, toasts
     * and the dialog.
     */
    private ReceiveAddressActivity mActivity;
    private List<AddressBean> mDataList;

    public RvReceiveAddressAdapter(ReceiveAddressActivity activity) {
        mActivity = activity;
    }

    /**
     * dataList must not be null: notifyDataSetChanged would survive it, but the isEmpty check
     * right after would throw NullPointerException. An empty list reports true, which switches the
     * screen to its empty layout.
     */
    public void setDataList(List<AddressBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
        if (mDataList.isEmpty()) {
            mActivity.isEmpty(true);
            Log.e("isEmpty", "true");
        } else {
            mActivity.isEmpty(false);
            Log.e("isEmpty", "false");
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent still supplies
        // the layout params.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_rv_receive_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddressBean model = mDataList.get(position);
        holder.tvContact.setText(model.contact);
        holder.tvContactPhone.setText(model.mobile);
        // addr and house are joined with no separator. For example, addr "North Road 5" and house
        // "Room 2" display as "North Road 5Room 2".
        holder.tvAddress.setText(String.format("%s%s", model.addr, model.house));
        // Types 0 and 4 both show "other", 1 shows "home", 2 "company" and 3 "school". Any other
        // type leaves the label as it was set earlier, which on a recycled holder is a previous
        // row's text.
        switch (model.type) {
            case 0:
                holder.tvTypeLabel.setText("其他");
                break;
            case 1:
                holder.tvTypeLabel.setText("家");
                break;
            case 2:
                holder.tvTypeLabel.setText("公司");
                break;
            case 3:
                holder.tvTypeLabel.setText("学校");
                break;
            case 4:
                holder.tvTypeLabel.setText("其他");
                break;
            default:
                break;
        }
        // The marker is shown only when is_in equals the string "0". The constant-first equals
        // treats a null is_in as not matching. Rows with this marker also ignore row taps in
        // onClick.
        holder.tvRange.setVisibility("0".equals(model.is_in) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return mDataList != null && !mDataList.isEmpty() ? mDataList.size() : 0;
    }

    /**
     * Non-static inner class, because its handlers read mDataList, mResultCallback and mActivity
     * from the enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_item)
        ConstraintLayout clItem;
        @BindView(R.id.tv_contact)
        TextView tvContact;
        @BindView(R.id.tv_contact_phone)
        TextView tvContactPhone;
        @BindView(com.heshi.waimai.R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_type_label)
        TextView tvTypeLabel;
        @BindView(R.id.ll_editor)
        LinearLayout llEditor;
        @BindView(R.id.ll_delete)
        LinearLayout llDelete;
        @BindView(R.id.tv_range)
        TextView tvRange;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.cl_item, R.id.ll_editor, R.id.ll_delete})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cl_item:
                    // getAdapterPosition gives the row's position at click time, which can differ
                    // from the position it was bound at after earlier removals.
                    AddressBean model = mDataList.get(getAdapterPosition());
                    // Rows whose is_in is "0" cannot be picked. The activity's callback then acts
                    // only when it is not in browse mode.
                    if (mResultCallback != null && !"0".equals(model.is_in)) {
                        mResultCallback.setResult(getAdapterPosition(), model);
                    }
                    break;
                case R.id.ll_editor:
                    Intent intent = new Intent(mActivity, AddAddressActivity.class);
                    intent.putExtra("type", AddAddressActivity.MODIFY);
                    // The cast requires AddressBean to be Serializable, or it throws
                    // ClassCastException before the editor opens.
                    intent.putExtra("model", (Serializable) mDataList.get(getAdapterPosition()));
                    mActivity.startActivity(intent);
                    break;
                case R.id.ll_delete:

                    // Nothing is deleted until the user confirms. Cancelling does nothing.
                    TipDialog dialog = new TipDialog(mActivity, new TipDialog.setTipDialogCilck() {
                        @Override
                        public void setPositiveListener() {
                            // The position is read when the user confirms, not when the dialog
                            // opens.
                            requestDeleteAddress(getAdapterPosition());

                        }

                        @Override
                        public void setNegativeListener() {

                        }
                    });
                    dialog.setMessage("确定要删除该地址吗?");
                    dialog.show();
                    break;
                default:
                    break;
            }
        }

        /**
         * Deletes the address on the server and removes that row, saying so, only if the reply's
         * error code is "0".
         */
        private void requestDeleteAddress(final int position) {
            // position is final so the network callback can remove that same index after the reply
            // arrives.
            try {
                JSONObject dataJson = new JSONObject();
                dataJson.put("addr_id", mDataList.get(position).addr_id);
                HttpUtils.postUrl(mActivity, "client/member/addr/delete", dataJson.toString(), true, new OnRequestSuccessCallback() {
                    @Override
                    public void onBeforeAnimate() {

                    }

                    @Override
                    public void onSuccess(String url, String response) {
                        // Here error is compared as the string "0". Any other value leaves both
                        // the list and the screen unchanged.
                        SharedResponse baseResponse = new Gson().fromJson(response, SharedResponse.class);
                        if ("0".equals(baseResponse.error)) {
                            // Removes by index from the shared list, so the next
                            // getAdapterPosition values shift down by one.
                            mDataList.remove(position);
                            notifyDataSetChanged();
                            Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();

                            // Only the empty case needs reporting. The list was non-empty before
                            // removal, so the visible state changes only when the last row is
                            // deleted.
                            if (mDataList.isEmpty()) {
                                mActivity.isEmpty(true);
                            }
                            Log.e("删除成功", "Ok");
                        }
                    }

                    @Override
                    public void onErrorAnimate() {

                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are logged, not
                // rethrown. The row stays in place.
                Log.e("exception", e.getMessage());
            }

        }
    }
}
