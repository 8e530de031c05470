/*
 * Lists photo sources for a picker and finds the image file paths in each one. The source list is
 * "All Photos" followed by the gallery names CameraUtil.queryGallery returns, and getView
 * highlights the row at selectedIndex. getPhotosPath queries the MediaStore external images table,
 * either whole or limited to one bucket name. It walks the cursor from the last row to the first,
 * so the most recently modified images come first, and keeps only paths whose extension isImage
 * accepts.
 */
package me.andpay.ebiz.biz.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ebiz.R;
import me.andpay.ebiz.cmview.camera.CameraUtil;
import me.andpay.ebiz.cmview.camera.GalleryEntity;

public class PhotoSourceAdapter extends BaseAdapter {

  private List<String> sourceList;
  private Context context;
  
  /**
   * Name of the first source row, and the name getPhotosPath treats as meaning every image.
   */
  private final String ALL_PHOTOS = "All Photos";
  
  /**
   * Index into sourceList of the highlighted row. It stays 0, the "All Photos" row, until a name
   * matches.
   */
  private int selectedIndex = 0;
  
  public PhotoSourceAdapter(Activity context, String defaultSource) {
    this.context = context;
    initSourceList(defaultSource);
  }

  /**
   * Rebuilds the list from scratch, so it reflects what queryGallery returns at this call, then
   * applies the default selection again.
   */
  public void initSourceList(String defaultSource) {
    sourceList = new ArrayList<>();
    sourceList.add(ALL_PHOTOS);
    
    List<GalleryEntity> queryGallery = CameraUtil.queryGallery(context);
    for (GalleryEntity galleryEntity : queryGallery) {
      sourceList.add(galleryEntity.getGalleryName());
    }
    
    setSelectSourceName(defaultSource);
  }

  /**
   * Matching ignores case and the first equal entry wins; with no match the previous index is
   * kept. A null sourceName throws.
   */
  public void setSelectSourceName(String sourceName) {
    for (int i = 0; i < sourceList.size(); i++) {
      if (sourceName.equalsIgnoreCase(sourceList.get(i))) {
        this.selectedIndex = i;
        break;
      }
    }
  }

  /**
   * The query sorts ascending by DATE_MODIFIED and the loop starts at the last row, so paths come
   * out newest first.
   */
  private List<String> getAllPhotosPath(List<GalleryEntity> entityList) {
    
    List<String> allPhotosPathList = new ArrayList<>();
    
    ContentResolver cr = context.getContentResolver();
    String[] columns = new String[] {
        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
    String where = null;
    String orderBy = MediaStore.Images.Media.DATE_MODIFIED;
    
    Cursor cur = null;
    try {
      cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, where, null, orderBy);
      // If the cursor is empty, reading the first path throws; the catch logs it and returns the
      // list gathered so far, which is empty here.
      cur.moveToLast();
      
      while (true) {
        String filePath = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
        
        if (isImage(filePath)) {
          allPhotosPathList.add(filePath);
        }

        if (!cur.moveToPrevious()) {
          break;
        }
      }
    } catch (Exception e) {
      Log.e(getClass().getName(), String.valueOf(e.getMessage()));
    }finally {
      if (cur != null) {
        cur.close();
      }
    }
    
    return allPhotosPathList;

  }

  private List<String> getSingleEntityPhotos(GalleryEntity entity) {
    
    List<String> photoPathList = new ArrayList<>();
    
    ContentResolver cr = context.getContentResolver();
    String[] columns = new String[] {
        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
    // The bucket name goes in as a bound argument for the ? placeholder rather than being spliced
    // into the selection text.
    String where = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
    String[] whereArgs = new String[] { entity.getGalleryName() };
    String orderBy = MediaStore.Images.Media.DATE_MODIFIED;
    
    Cursor cur = null;
    try {
      cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, where, whereArgs, orderBy);
      cur.moveToLast();
      
      while (true) {
        String filePath = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
        
        if (isImage(filePath)) {
          photoPathList.add(filePath);
        }

        if (!cur.moveToPrevious()) {
          break;
        }
      }
    } catch (Exception e) {
      Log.e(getClass().getName(), String.valueOf(e.getMessage()));
    }finally {
      if (cur != null) {
        cur.close();
      }
    }
    
    return photoPathList;
  }
  
  /**
   * Galleries are queried again on each call. "All Photos" in any letter case returns every image;
   * otherwise the first gallery with that name is read, and an unknown name yields an empty list
   * rather than null.
   */
  public List<String> getPhotosPath(String sourceName){
    List<String> resultList = null;
    
    List<GalleryEntity> gelleryEntity = CameraUtil.queryGallery(context);
    
    if (sourceName.equalsIgnoreCase(ALL_PHOTOS)) {
      resultList = getAllPhotosPath(gelleryEntity);
    }else {
      
      for (GalleryEntity entity : gelleryEntity) {
        if (entity.getGalleryName().equalsIgnoreCase(sourceName)) {
          resultList = getSingleEntityPhotos(entity);
          break;
        }
      }
      
      if (resultList == null) {
        resultList = new ArrayList<>();
      }
    }
    
    return resultList;
    
  }
  
  /**
   * Compares the lowercased extension against a fixed set of image types: "IMG.JPG" gives "jpg"
   * and passes, while a name without a dot gives "" and fails.
   */
  private boolean isImage(String fileName){
    String suffix = getFileSuffix(fileName);
    if(suffix != null && (suffix.equals("jpg") || suffix.equals("gif") 
        || suffix.equals("png") || suffix.equals("jpeg") 
        || suffix.equals("bmp") || suffix.equals("wbmp")
        || suffix.equals("ico") || suffix.equals("jpe"))){
      return true;
    }
    
    return false;
  }
  
  /**
   * Returns the text after the last dot, lowercased; a null or dotless name gives the empty
   * string.
   */
  @SuppressLint("DefaultLocale") private String getFileSuffix(String fileName){
    
    if(fileName != null){
      int typeIndex = fileName.lastIndexOf(".");
      if(typeIndex != -1){
        return fileName.substring(typeIndex + 1).toLowerCase();
      }
    }
    
    return "";
    
  }
  
  @Override
  public int getCount() {
    return sourceList.size();
  }

  @Override
  public Object getItem(int position) {
    return sourceList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.biz_industry_item_layout, null);
      holder = new ViewHolder();
      holder.nameText = (TextView) convertView.findViewById(R.id.biz_industry_item_name);
      holder.idText = (TextView) convertView.findViewById(R.id.biz_industry_item_id);
      holder.selectView = (ImageView) convertView.findViewById(R.id.biz_industry_item_select_img);
      convertView.setTag(holder);
    }else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.nameText.setText(sourceList.get(position));
    
    // Both branches set colour and check visibility, so a recycled row never keeps the highlight
    // of the row it showed before.
    if (position == this.selectedIndex) {
      holder.nameText.setTextColor(context.getResources().getColor(R.color.common_text_4));
      holder.selectView.setVisibility(View.VISIBLE);
    }else {
      holder.nameText.setTextColor(context.getResources().getColor(R.color.common_text_5));
      holder.selectView.setVisibility(View.GONE);
    }

    return convertView;
  }

  /**
   * Child views of one source row, attached through the row's tag.
   */
  class ViewHolder {
    public TextView nameText;
    public TextView idText;
    public ImageView selectView;
  }

}
