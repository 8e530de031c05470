/*
 * Shows party applications in month sections. Each row is bound to the applicant name, an MM-dd
 * apply date, a status chip, an apply-channel label and an arrow icon. The constructor fills the
 * base class's `all` pair list through addValues, and getSectionItemView redraws each recycled row
 * from its PartyApply, choosing the chip, arrow and channel label from the record's status and
 * channel codes. getMaxApplyTime and getMinApplyTime read the first and last held records, and
 * destory empties every list.
 */
package me.andpay.ebiz.biz.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ac.term.api.open.PartyApplyStatuses;
import me.andpay.ac.term.api.open.QueryPartyApplyCond;
import me.andpay.ebiz.R;
import me.andpay.ebiz.cmview.TiSectionListAdapter;
import me.andpay.ti.util.StringUtil;

public class ReviewListAdapter extends TiSectionListAdapter<PartyApply> {
  private Activity activity;
  private QueryPartyApplyCond queryCond;

  /**
   * `all` is assigned before addValues runs, so the pair list exists when the records are added.
   */
  public ReviewListAdapter(LinkedList<PartyApply> infos, Activity activity) {
    all = new LinkedList<Pair<String, LinkedList<PartyApply>>>();
    addValues(infos);
    this.activity = activity;
  }

  @Override
  public View getSectionItemView(int section, int index, View retView, ViewGroup parent) {
    PartyApply pl = this.getSectionItem(section, index);
    ReviewItemViewHolder viewHolder;
    // A row is inflated and its five child lookups cached only when no recycled view is given.
    if (retView == null) {
      retView =
          LayoutInflater.from(activity.getApplicationContext()).inflate(
              R.layout.biz_review_list_item_layout, null);
      retView.setDrawingCacheEnabled(false);
      viewHolder = new ReviewItemViewHolder();

      viewHolder.clickableImageView =
          (ImageView) retView.findViewById(R.id.biz_review_item_clickable_img);
      viewHolder.nameTextView = (TextView) retView.findViewById(R.id.biz_review_item_name_text);
      viewHolder.dateTextView = (TextView) retView.findViewById(R.id.biz_review_item_date_text);
      viewHolder.statusTextView = (TextView) retView.findViewById(R.id.biz_review_item_status_text);
      viewHolder.styleTextView = (TextView) retView.findViewById(R.id.biz_review_item_style_text);
      retView.setTag(viewHolder);
    } else {
      viewHolder = (ReviewItemViewHolder) retView.getTag();
    }

    // close, 设置右侧可点击图标
    setClickableIv(viewHolder.clickableImageView, pl);
    // The status must be non-null, since both setClickableIv and setStatusTv call equalsIgnoreCase
    // on it.
    setStatusTv(viewHolder.statusTextView, pl);
    setStyleTv(viewHolder.styleTextView, pl);
    setDateTv(viewHolder.dateTextView, pl);
    viewHolder.nameTextView.setText(pl.getPartyName());
    // The channel label's background is recoloured to common_background_15 on every bind, whatever
    // the channel code.
    GradientDrawable myGrad = (GradientDrawable) viewHolder.styleTextView.getBackground();
    myGrad.setColor(activity.getResources().getColor(R.color.common_background_15));
    if (index == this.getSectionItemCount(section) - 1) {
    }
    return retView;
  }

  /**
   * Maps channel codes "0" to "6" to fixed labels. With a null record, a blank channel or any
   * other code the text is left as the row already had it.
   */
  private void setStyleTv(TextView styleTextView, PartyApply pl) {
    if (pl != null && StringUtil.isNotBlank(pl.getApplyChannel())) {
      if (pl.getApplyChannel().equals("0")) {
        styleTextView.setText("OSS");
      } else if (pl.getApplyChannel().equals("1")) {
        styleTextView.setText("AGENT");
      } else if (pl.getApplyChannel().equals("2")) {
        styleTextView.setText("展业面签");
      } else if (pl.getApplyChannel().equals("3")) {
        styleTextView.setText("展业远程");
      } else if (pl.getApplyChannel().equals("4")) {
        styleTextView.setText("Agent远程");
      } else if (pl.getApplyChannel().equals("5")) {
        styleTextView.setText("APOS自助");
      } else if (pl.getApplyChannel().equals("6")) {
        styleTextView.setText("展业直接进件");
      }
    }
  }

  /**
   * Returns the apply time of the first record in the first section, which is the latest only if
   * records are held newest first. It throws when no records are held.
   */
  public Date getMaxApplyTime() {
    return this.all.get(0).second.getFirst().getApplyTime();
  }

  /**
   * Mirror of getMaxApplyTime, reading the last record of the last section.
   */
  public Date getMinApplyTime() {
    return this.all.get(this.all.size() - 1).second.getLast().getApplyTime();
  }

  @SuppressLint("ResourceAsColor")
  private void setStatusTv(TextView view, PartyApply partyApply) {
    GradientDrawable myGrad = (GradientDrawable) view.getBackground();
    view.setVisibility(View.VISIBLE);
    if (partyApply.getStatus().equalsIgnoreCase(PartyApplyStatuses.PARTY_CLOSED)) {
      myGrad.setColor(activity.getResources().getColor(R.color.common_background_5));
      view.setText("已拒绝");
    } else if (partyApply.getStatus().equalsIgnoreCase(PartyApplyStatuses.SETTLE_OPENED)) {
      myGrad.setColor(activity.getResources().getColor(R.color.common_background_9));
      view.setText("已通过");
    } else if (partyApply.getStatus().equalsIgnoreCase(PartyApplyStatuses.WAITING_FOR_OPEN_SETTLE)) {
      myGrad.setColor(activity.getResources().getColor(R.color.common_background_10));
      view.setText("审核中");
    } else if (partyApply.getStatus().equalsIgnoreCase(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER)) {
      myGrad.setColor(activity.getResources().getColor(R.color.common_background_4));
      view.setText("待补件");
    } else {
      view.setText("");
      view.setVisibility(View.GONE);
    }
  }

  /**
   * The arrow shows only for closed applications and those waiting for appended paper, and is
   * hidden for every other status.
   */
  private void setClickableIv(ImageView view, PartyApply partyApply) {

    if (partyApply.getStatus().equalsIgnoreCase(PartyApplyStatuses.PARTY_CLOSED)
        || partyApply.getStatus().equalsIgnoreCase(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER)) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  /**
   * Formats the apply time as zero-padded MM-dd in the default time zone, and applyTime must be
   * non-null. Calendar.MONTH is zero-based, so MONTH 10 and day 7 give "11-07".
   */
  private void setDateTv(TextView view, PartyApply partyApply) {
    Date date = partyApply.getApplyTime();
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    int month = cal.get(Calendar.MONTH) + 1;
    int day = cal.get(Calendar.DAY_OF_MONTH);
    String dateDesc = "";
    if (month >= 10) {
      dateDesc += month;
    } else {
      dateDesc += "0" + month;
    }

    dateDesc += "-";
    if (day >= 10) {
      dateDesc += day;
    } else {
      dateDesc += "0" + day;
    }
    view.setText(dateDesc);
  }

  /**
   * Clears each section's list and then the section list; afterwards getMaxApplyTime and
   * getMinApplyTime throw.
   */
  @Override
  public void destory() {
    for (Pair<String, LinkedList<PartyApply>> pair : all) {
      pair.second.clear();
    }
    all.clear();
  }

  @Override
  protected void bindSectionHeader(View view, int section, boolean displaySectionHeader) {
    View sectionView = view.findViewById(R.id.section_header);

    View lineView = view.findViewById(R.id.tqm_txn_list_item_line);

    if (displaySectionHeader) {
      sectionView.setVisibility(View.VISIBLE);
      lineView.setVisibility(View.GONE);
      TextView lSectionTitle = (TextView) view.findViewById(R.id.vas_purchase_order_section_tv);
      lSectionTitle.setText(getSections()[section].toString());
    } else {
      sectionView.setVisibility(View.GONE);
      lineView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void configureSectionView(View view, int section, int topDatePosition) {
    TextView lSectionTitle = (TextView) view.findViewById(R.id.vas_purchase_order_section_tv);
    lSectionTitle.setText(getSections()[section].toString());
  }

  @Override
  public long getItemId(int section, int itemIndex) {
    return 0;
  }

  @Override
  public String getSectionDesc(PartyApply party) {
    Date applyDate = party.getApplyTime();
    Calendar cal = Calendar.getInstance();
    cal.setTime(applyDate);
    int year = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH) + 1;
    StringBuilder sectionDate = new StringBuilder(year + "-");
    if (month >= 10) {
      sectionDate.append(month);
    } else {
      sectionDate.append("0" + month);
    }
    sectionDate.append("月");
    return sectionDate.toString();
  }

  /**
   * queryCond is only stored and returned; this adapter never reads it.
   */
  public QueryPartyApplyCond getQueryCond() {
    return queryCond;
  }

  public void setQueryCond(QueryPartyApplyCond queryCond) {
    this.queryCond = queryCond;
  }

  /**
   * Caches a row's five child views so findViewById runs once per inflated row.
   */
  private class ReviewItemViewHolder {
    ImageView clickableImageView;
    TextView nameTextView;
    TextView dateTextView;
    TextView statusTextView;
    TextView styleTextView;
  }
}
