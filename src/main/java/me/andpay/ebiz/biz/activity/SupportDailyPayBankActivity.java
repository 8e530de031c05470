/*
 * Read-only, numbered list of banks taken from an app-context settlement parameter. doCreate calls
 * fillBankList, which replaces the built-in default list with comma-separated names from the
 * T0StlOpenParas stored in the app context and numbers them. Only after that does it build the
 * adapter. BankAdapter reads the bankList field on every call and draws each name in the
 * industry-item row layout, with that layout's id text and select icon hidden. The close image is
 * routed to BackActivityEventControl.
 */
package me.andpay.ebiz.biz.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.List;

import me.andpay.ac.consts.T0StlAccountParaKeys;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.BackActivityEventControl;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegate.DelegateType;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.biz_support_daily_pay_bank_layout)
public class SupportDailyPayBankActivity extends EbizBaseActivity {

    @InjectView(R.id.biz_support_daily_pay_list)
    public ListView bankListView;

    @Inject
    private EBIZContext aposContext;

    @EventDelegate(delegateClass = OnClickListener.class, isNeedFormBean=false, type = DelegateType.eventController, toEventController=BackActivityEventControl.class)
    @InjectView(R.id.biz_support_t0_banks_close_img)
    public ImageView closeImage;

    /**
     * Default entries, overwritten by fillBankList before the adapter is built.
     */
    private List<String> bankList = Arrays.asList("1.中国工商银行","2.中国农业银行","3.中国建设银行","4.交通银行","5.招商银行","6.中信银行","7.光大银行","8.平安银行","9.北京银行");


    @Override
    public void doCreate(Bundle savedInstanceState){
        super.doCreate(savedInstanceState);
        loadIndustryList();
    }

    private void loadIndustryList(){
        fillBankList();

        BankAdapter adapter = new BankAdapter(this);

        bankListView.setAdapter(adapter);
    }

    private void fillBankList(){
        T0StlOpenParas t0StlOpenParas = (T0StlOpenParas) aposContext.getAppContext().getAttribute("t0_stl_open_paras");

        //加序号
        String[] bankStrArray = ((String) t0StlOpenParas.getStlAccountParas().get(T0StlAccountParaKeys.SUPPORT_ACCT_ISSUERS_NAME)).split(",");

        // Each entry gets a one-based prefix: "A,B" becomes "1.A" and "2.B".
        for (int i = 0; i < bankStrArray.length; i++) {
            bankStrArray[i] = (i+1)+"."+bankStrArray[i];
        }
        // Arrays.asList gives a fixed-size list backed by the numbered array.
        bankList = Arrays.asList(bankStrArray );
    }

    /**
     * The adapter has no copy of the data; count, item and row text all read the outer bankList
     * field.
     */
    private class BankAdapter extends BaseAdapter{

        private Context context;

        public BankAdapter(Context context){
            super();
            this.context = context;
        }

        @Override
        public int getCount(){
            return bankList.size();
        }

        @Override
        public Object getItem(int position){
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position){
            // A row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder viewHolder;

            // New rows are inflated with no parent and cache their views in a ViewHolder tag;
            // recycled rows reuse that holder.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.biz_industry_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.biz_industry_item_name);
                viewHolder.idText = (TextView) convertView.findViewById(R.id.biz_industry_item_id);
                viewHolder.selectView = (ImageView) convertView.findViewById(R.id.biz_industry_item_select_img);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.nameText.setText(bankList.get(position));
            // Both extra views are hidden on every bind, because the row layout is shared with the
            // industry list, which uses them.
            viewHolder.idText.setVisibility(View.GONE);
            viewHolder.selectView.setVisibility(View.GONE);

            return convertView;
        }
    }

    private class ViewHolder{
        public TextView nameText;

        public TextView idText;

        public ImageView selectView;
    }

}
