/*
 * Shows invitation records as a list split into month sections, built on a section-list base
 * class. The constructor fills the base class's `all` list of (section title, records) pairs
 * through addValues. getSectionItemView then binds each record to a recycled row, showing a status
 * chip coloured from InvitationLocalStatus, an MM-dd invite date and the invitee's number in
 * hyphenated groups. getMaxRecordId and getMinRecordId read the first and last held records, and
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

import me.andpay.ac.term.api.open.InvitationRecord;
import me.andpay.ac.term.api.open.QueryInvitationCond;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.constant.InvitationLocalStatus;
import me.andpay.ebiz.biz.util.SegmentUtil;
import me.andpay.ebiz.cmview.TiSectionListAdapter;
import me.andpay.ti.util.StringUtil;

public class InvitationListAdapter extends TiSectionListAdapter<InvitationRecord> {
  private Activity activity;
  private QueryInvitationCond queryCond;
  /**
   * `all` is assigned before addValues runs, so the pair list exists when the records are added.
   */
  public InvitationListAdapter(LinkedList<InvitationRecord> infos, Activity activity) {
    all = new LinkedList<Pair<String,LinkedList<InvitationRecord>>>();
    addValues(infos);
    this.activity = activity;
  }

  @Override
  public View getSectionItemView(int section, int index, View retView, ViewGroup parent) {
    InvitationRecord pl = this.getSectionItem(section, index);
    ReviewItemViewHolder viewHolder;
    // A row is inflated and its child lookups cached only when no recycled view is given; a
    // recycled view carries its holder in the tag.
    if (retView == null) {
      retView =
          LayoutInflater.from(activity.getApplicationContext()).inflate(
              R.layout.biz_invitation_list_item_layout, null);
      retView.setDrawingCacheEnabled(false);
      viewHolder = new ReviewItemViewHolder();

      viewHolder.clickableImageView =
          (ImageView) retView.findViewById(R.id.biz_review_item_clickable_img);
      viewHolder.nameTextView = (TextView) retView.findViewById(R.id.biz_review_item_name_text);
      viewHolder.dateTextView = (TextView) retView.findViewById(R.id.biz_review_item_date_text);
      viewHolder.statusTextView = (TextView) retView.findViewById(R.id.biz_review_item_status_text);
      retView.setTag(viewHolder);
    } else {
      viewHolder = (ReviewItemViewHolder) retView.getTag();
    }

    //设置右侧可点击图标
    viewHolder.clickableImageView.setVisibility(View.VISIBLE);
    // Every field is rewritten on each bind, so a recycled row never keeps the text or colour of
    // the record it showed before.
    setStatusTv(viewHolder.statusTextView, pl);
    setDateTv(viewHolder.dateTextView, pl);
    setPhoneTv(viewHolder.nameTextView, pl);
    return retView;
  }

  /**
   * Returns the id of the first record in the first section, which is the largest only if records
   * are held in descending id order. It throws when no records are held, for example after
   * destory.
   */
  public Long getMaxRecordId() {
    return this.all.get(0).second.getFirst().getInvitationId();
  }

  /**
   * Mirror of getMaxRecordId, reading the last record of the last section, with the same failure
   * on an empty list.
   */
  public Long getMinRecordId() {
    return this.all.get(this.all.size() - 1).second.getLast().getInvitationId();
  }

  /**
   * The background must be a GradientDrawable or the cast fails. A blank status, or one
   * InvitationLocalStatus maps to a blank label, falls back to "未知" on common_background_11;
   * otherwise both label and colour come from InvitationLocalStatus.
   */
  @SuppressLint("ResourceAsColor") private void setStatusTv(TextView view, InvitationRecord invitationRecord) {
    GradientDrawable myGrad = (GradientDrawable)view.getBackground();
    String status = invitationRecord.getStatus();
    if (StringUtil.isBlank(status) || StringUtil.isBlank(InvitationLocalStatus.getLocalStatus(status))) {
      myGrad.setColor(activity.getResources().getColor(R.color.common_background_11));
      view.setText("未知");
    } else {
      myGrad.setColor(activity.getResources().getColor(InvitationLocalStatus.getLocalStatusColor(status)));
      view.setText(InvitationLocalStatus.getLocalStatus(status));
    }
  }

  /**
   * Formats the invite time as zero-padded MM-dd in the device's default time zone, and inviteTime
   * must be non-null for Calendar.setTime. Calendar.MONTH counts from zero, so MONTH 2 and day 5
   * give "03-05".
   */
  private void setDateTv(TextView view, InvitationRecord invitationRecord) {
    Date date = invitationRecord.getInviteTime();
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    int month = cal.get(Calendar.MONTH) + 1;
    int day = cal.get(Calendar.DAY_OF_MONTH);
    String dateDesc = "";
    if (month >= 10) {
      dateDesc += month;
    }else {
      dateDesc += "0" + month;
    }

    dateDesc += "-";
    if (day >= 10) {
      dateDesc += day;
    }else {
      dateDesc += "0" + day;
    }
    view.setText(dateDesc);
  }

  private void setPhoneTv(TextView view, InvitationRecord invitationRecord) {
    String phone = invitationRecord.getInvitee();
    // The invitee string is split by SegmentUtil at offsets 3 and 7, trimmed, and each remaining
    // space is turned into a hyphen.
    phone = SegmentUtil.segmentString(phone, new int[]{3,7}).trim().replace(" ", "-");
    view.setText(phone);
  }

  /**
   * Clears each section's record list, then the section list itself, after which getMaxRecordId
   * and getMinRecordId throw.
   */
  @Override
  public void destory() {
    for (Pair<String, LinkedList<InvitationRecord>> pair : all) {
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
  public String getSectionDesc(InvitationRecord invitationRecord) {
    Date applyDate = invitationRecord.getInviteTime();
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
   * queryCond is only stored and handed back here; nothing in this adapter reads it.
   */
  public QueryInvitationCond getQueryCond() {
    return queryCond;
  }

  public void setQueryCond(QueryInvitationCond queryCond) {
    this.queryCond = queryCond;
  }

  /**
   * Caches a row's four child views so findViewById runs once per inflated row.
   */
  private class ReviewItemViewHolder {
    ImageView clickableImageView;
    TextView nameTextView;
    TextView dateTextView;
    TextView statusTextView;
  }
}
