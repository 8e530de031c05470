/*
 * Compresses a photo and uploads it as a multipart form post, reporting the outcome only through
 * FileUploadCallback. startUpload reuses a non-empty "COMP_"-prefixed copy beside the original if
 * one exists. Otherwise it decodes the original through Fresco's pipeline, resized so its longer
 * side matches a target. It then re-encodes the image as JPEG until it fits a kilobyte budget,
 * copies selected EXIF tags, saves the prefixed copy and posts it with OkHttp. Attachment type
 * "13" gets a longer side of 1600 instead of 1280, a starting quality of 90 instead of 25, and a
 * budget of 600 KB instead of 300.
 */
package me.andpay.ebiz.common.service;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.inject.Inject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.biz.callback.FileUploadCallback;
import me.andpay.ebiz.common.bug.ThrowableReporter;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.lnk.TiRpcClient;
import me.andpay.timobileframework.util.FileUtil;
import me.andpay.timobileframework.util.OkHttpUtil;

public class UpLoadFileService {

  /**
   * Prefix added to the original file name to name the compressed copy in the same directory, so a
   * later startUpload can find and reuse it.
   */
  private static final String COMPRESSED_TAG = "COMP_";

  /**
   * EXIF tags carried from the original photo to the compressed copy; a tag is copied only when
   * its value is not blank.
   */
  private static final String[] tags = {"DateTime","Make","Model","Flash","GPSLatitude","GPSLongitude",
      "GPSLatitudeRef","GPSLongitudeRef","ExposureTime","FNumber","ISOSpeedRatings","GPSAltitude",
      "GPSAltitudeRef","GPSTimeStamp","GPSDateStamp","WhiteBalance","FocalLength","GPSProcessingMethod"};

  @Inject
  private ThrowableReporter throwableReporter;

  @Inject
  private TiRpcClient tiRpcClient;

  /**
   * Content type of the single file part in the multipart upload.
   */
  MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

  /**
   * 上传文件
   */
  public void startUpload(FileUploadCallback callback, MicroAttachmentItem attachmentItem, File file) throws IOException {
    // Existence plus a non-zero length is treated as a finished earlier compression, so decoding
    // and re-encoding are skipped.
    File specialPhotoFile = generateCompressedPhotoFile(file);
    if(specialPhotoFile.exists() && specialPhotoFile.length() > 0){
      uploadFileThroughOkHttp(callback, attachmentItem, specialPhotoFile);
    }else{
      loadingUploadFile(callback, attachmentItem, file);
    }
  }

  /**
   * Use Fresco to process file
   */
  @TargetApi(12)
  private void loadingUploadFile(final FileUploadCallback callback, final MicroAttachmentItem attachmentItem, final File file) throws IOException {
    // The longer side is fixed at 1600 or 1280 and the aspect ratio is kept; the result feeds
    // ResizeOptions so the decode is not full size.
    int[] widthAndHeight = getTargetPictuteWidthAndHeight(file, attachmentItem.getMicroAttachmentType());

    Uri uri =  new Uri.Builder().scheme("file").path(file.getAbsolutePath()).build();
    // Auto-rotate applies the EXIF orientation to the pixels; FULL_FETCH lets the pipeline read
    // the file from disk instead of using memory cache only.
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
        .setAutoRotateEnabled(true)
        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
        .setResizeOptions(new ResizeOptions(widthAndHeight[0], widthAndHeight[1]))
        .build();

    ImagePipeline imagePipeline = Fresco.getImagePipeline();
    DataSource<CloseableReference<CloseableImage>> dataSource =
        imagePipeline.fetchDecodedImage(request, new Object());

    // Subscriber callbacks run on this new pool, so compression and upload happen off the caller's
    // thread and startUpload returns before any result.
    ExecutorService executorService = Executors.newCachedThreadPool();
    BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
      @Override
      protected void onNewResultImpl(Bitmap bitmap) {
        // A null result means encoding, saving or reading EXIF threw an IOException.
        File specialPhotoFile = qualityCompressedAndSave(bitmap, attachmentItem, file);
        if(specialPhotoFile == null){
          callback.uploadFailed(attachmentItem.getMicroAttachmentType(), "图片压缩失败");
        }else{
          uploadFileThroughOkHttp(callback, attachmentItem, specialPhotoFile);
        }
      }

      @Override
      protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        callback.uploadFailed(attachmentItem.getMicroAttachmentType(), "图片解析失败");
      }
    };
    // Subscribing starts delivery; onNewResultImpl or onFailureImpl then reports to the callback.
    dataSource.subscribe(dataSubscriber, executorService);
  }

  /**
   * Quality compression and save file
   */
  private synchronized File qualityCompressedAndSave(Bitmap bitmap, MicroAttachmentItem attachmentItem, File file){
    File specialPhotoFile = generateCompressedPhotoFile(file);

    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int compressPercent = getPictureCompressPercent(attachmentItem.getMicroAttachmentType());
      bitmap.compress(Bitmap.CompressFormat.JPEG, compressPercent, baos);

      // The integer division happens before the float conversion, so the size is in whole
      // kilobytes: 307199 bytes gives 299.
      float picSize = baos.toByteArray().length / 1024;
      int targetPicSize = getTargetPictureSize(attachmentItem.getMicroAttachmentType());
      // Quality is scaled by target/size on each pass; for example, quality 25 giving 450 KB
      // against 300 becomes (int)(25 × 0.667) = 16, and the loop re-encodes until the size is
      // within the target.
      while (picSize > targetPicSize) {
        double multiple = targetPicSize / picSize;
        baos.reset();
        compressPercent = (int)(compressPercent * multiple);
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressPercent, baos);

        picSize = baos.toByteArray().length / 1024;
      }

      // EXIF is read from the original file; the compressed bytes hold none, because
      // Bitmap.compress writes no EXIF.
      ExifInterface sourceExif = new ExifInterface(file.getAbsolutePath());
      FileUtil.bitmapStreamSaveFile(baos, specialPhotoFile.getAbsolutePath());

      // The copy is opened only after it is written, so the tags can be added to the saved JPEG.
      ExifInterface targetExif = new ExifInterface(specialPhotoFile.getAbsolutePath());
      copyExifInterface(sourceExif, targetExif);
    } catch (IOException e) {
      Crashlytics.logException(e);
      throwableReporter.submitError(e);
      specialPhotoFile = null;
    }

    return specialPhotoFile;
  }

  private synchronized void uploadFileThroughOkHttp(final FileUploadCallback callback, final MicroAttachmentItem attachmentItem, File uploadFile) {
    try {
      // A single form part named "image" carries the raw file bytes under the file's own name.
      RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
          .addPart(
              Headers.of("Content-Disposition", "form-data; name=\"image\";filename=\""+uploadFile.getName()+"\"","Content-Transfer-Encoding", "binary"),
              RequestBody.create(OCTET_STREAM, uploadFile)
          )
          .build();
      Request request = new Request.Builder()
          .url(getUploadUrl(attachmentItem))
          .post(requestBody)
          .build();

      // The request is enqueued asynchronously: onFailure covers network errors, and onResponse
      // reports any non-2xx status as a failure too.
      OkHttpUtil.enqueue(request, new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
          callback.uploadFailed(attachmentItem.getMicroAttachmentType(), "图片上传失败");
        }

        @Override
        public void onResponse(Response response) throws IOException {
          try {
            if (response.isSuccessful()) {
              callback.uploadSuccess(attachmentItem);
            } else {
              callback.uploadFailed(attachmentItem.getMicroAttachmentType(), "图片上传失败");
            }
          } finally {
            // The body is closed in finally, so the connection is released even if a callback
            // throws.
            response.body().close();
          }
        }
      });
    } catch (Exception e) {
      Crashlytics.logException(e);
      throwableReporter.submitError(e);
    }
  }

  /**
   * Multiplication comes before division to keep integer precision; for example, a 4000×3000 photo
   * of a type other than "13" gives 1280 × 3000·1280/4000 = 960. Square and portrait images fix
   * the height instead.
   */
  private synchronized int[] getTargetPictuteWidthAndHeight(File photoFile, String microAttachmentType) throws IOException {
    int[] pictureSize = getPictureSize(photoFile);
    if(pictureSize[0] > pictureSize[1]){
      if(microAttachmentType.equals("13")){
        return new int[]{1600, pictureSize[1] * 1600 / pictureSize[0]};
      }else{
        return new int[]{1280, pictureSize[1] * 1280 / pictureSize[0]};
      }
    }else{
      if(microAttachmentType.equals("13")){
        return new int[]{pictureSize[0] * 1600 / pictureSize[1], 1600};
      }else {
        return new int[]{pictureSize[0] * 1280 / pictureSize[1], 1280};
      }
    }
  }

  private int[] getPictureSize(File photoFile){
    int[] pictureSize = new int[2];
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Only the header is parsed to fill outWidth and outHeight; no pixel memory is allocated.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);

    pictureSize[0] = options.outWidth;
    pictureSize[1] = options.outHeight;

    return pictureSize;
  }

  /**
   * Size budget in kilobytes, compared against the whole-KB size of the JPEG.
   */
  private synchronized int getTargetPictureSize(String microAttachmentType){
    if(microAttachmentType.equals("13")){
      return 600;
    }else{
      return 300;
    }
  }

  /**
   * Starting JPEG quality on the 0–100 scale passed to Bitmap.compress.
   */
  private synchronized int getPictureCompressPercent(String microAttachmentType){
    if(microAttachmentType.equals("13")){
      return 90;
    }else{
      return 25;
    }
  }

  private synchronized void copyExifInterface(ExifInterface sourceExif, ExifInterface targetExif){
    for(String tag : tags){
      String value = sourceExif.getAttribute(tag);
      if(StringUtil.isNotBlank(value)){
        targetExif.setAttribute(tag, value);
      }
    }

    try {
      // Make is overwritten after the copy with a fixed value; saveAttributes then writes every
      // tag, and a failure is only logged.
      targetExif.setAttribute("Make", "AndPayMe");
      targetExif.saveAttributes();
    } catch (Exception e) {
      Crashlytics.logException(e);
      throwableReporter.submitError(e);
    }
  }

  private synchronized File generateCompressedPhotoFile(File file){
    String fileName = file.getName();
    String fileParent = file.getParent();
    return
        new File(fileParent + File.separator + COMPRESSED_TAG + fileName);
  }

  private synchronized String getUploadUrl(MicroAttachmentItem attachmentItem){
    StringBuffer url = new StringBuffer(tiRpcClient.getUploadUrl());
    // The separator depends on whether the base URL already has a query string, so "…/up" becomes
    // "…/up?type=T&id=I" and "…/up?a=1" becomes "…/up?a=1&type=T&id=I".
    int index = url.indexOf("?");
    if(index == -1){
      url.append("?");
    }else{
      url.append("&");
    }
    url.append("type=").append(attachmentItem.getAttachmentType());
    url.append("&id=").append(attachmentItem.getIdUnderType());
    return url.toString();
  }
}
