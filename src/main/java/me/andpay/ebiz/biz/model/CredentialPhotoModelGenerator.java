/*
 * Builds the photo slots and photo type codes a merchant application class must supply. The map
 * and the list follow the same order, and classes other than "3" produce the same set of types in
 * both.
 */
package me.andpay.ebiz.biz.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.andpay.ebiz.R;
import me.andpay.map.util.StringUtil;

/**
 * function:拍照
 */
public class CredentialPhotoModelGenerator {        
	
	/**
	 * Returns slots keyed by photo type, in insertion order because of the LinkedHashMap. The map
	 * is wrapped as unmodifiable, so callers cannot add or remove slots, but the models inside
	 * stay mutable.
	 */
	public static Map<String,CredentialPhotoModel> generatePhotoModelList(String mchtAppClass){
        
        Map<String,CredentialPhotoModel> photoModelMap = new LinkedHashMap<String, CredentialPhotoModel>();
        
        // Class "3" starts every slot as invitation and any other class as prepare. For "3" the
        // map holds 01, 08, 13, 09 and 16.
        if(StringUtil.isNotEmpty(mchtAppClass) && "3".equals(mchtAppClass)){

        	CredentialPhotoModel photo1 = new CredentialPhotoModel("01", "身份证正面照", R.drawable.com_id_positive_img,CredentialPhotoModel.PhotoStatus.invitation);
        	photoModelMap.put("01", photo1);
        	
        	CredentialPhotoModel photo2 = new CredentialPhotoModel("08", "身份证反面照", R.drawable.com_id_opposite_img,CredentialPhotoModel.PhotoStatus.invitation);
        	photoModelMap.put("08", photo2);
        	
        	CredentialPhotoModel photo3 = new CredentialPhotoModel("13", "手持身份证照", R.drawable.com_photo_img,CredentialPhotoModel.PhotoStatus.invitation);
        	photoModelMap.put("13", photo3);
        	
        	if(mchtAppClass.equals("1")){
            	
            	CredentialPhotoModel photo5 = new CredentialPhotoModel("02", "企业营业执照", R.drawable.com_license_img,CredentialPhotoModel.PhotoStatus.invitation);
            	photoModelMap.put("02", photo5);
        	}
        	
        	CredentialPhotoModel photo6 = new CredentialPhotoModel("09", "个人在门店照", R.drawable.com_cr_as_logo_img,CredentialPhotoModel.PhotoStatus.invitation);
        	photoModelMap.put("09", photo6);
        	
        	if(mchtAppClass.equals("1")){
        		
            	CredentialPhotoModel photo7 = new CredentialPhotoModel("14", "门店内部照", R.drawable.com_in_store_img,CredentialPhotoModel.PhotoStatus.invitation);
            	photoModelMap.put("14", photo7);
            	
            	CredentialPhotoModel photo8 = new CredentialPhotoModel("15", "收银台照", R.drawable.com_cashier_img,CredentialPhotoModel.PhotoStatus.invitation);
            	photoModelMap.put("15", photo8);
            }
        	CredentialPhotoModel photo9 = new CredentialPhotoModel("16", "信用卡照", R.drawable.com_icon_credit_card_img,CredentialPhotoModel.PhotoStatus.invitation);
        	photoModelMap.put("16", photo9);
        	
        }else{
	        // A null class reaches this branch and then throws NullPointerException at the equals
	        // call below.
	        CredentialPhotoModel photo1 = new CredentialPhotoModel("01", "身份证正面照", R.drawable.com_id_positive_img,CredentialPhotoModel.PhotoStatus.prepare);
	        photoModelMap.put("01", photo1);

        	CredentialPhotoModel photo2 = new CredentialPhotoModel("08", "身份证反面照", R.drawable.com_id_opposite_img,CredentialPhotoModel.PhotoStatus.prepare);
        	photoModelMap.put("08", photo2);
        	
        	CredentialPhotoModel photo3 = new CredentialPhotoModel("13", "手持身份证照", R.drawable.com_photo_img,CredentialPhotoModel.PhotoStatus.prepare);
        	photoModelMap.put("13", photo3);
        	
        	// For class "1" the map gets 01, 08, 13, 02, 09, 14, 15 and 16, all prepare. Class "2"
        	// gets only 01, 08, 13, 09 and 16.
        	if(mchtAppClass.equals("1")){
            	
            	CredentialPhotoModel photo5 = new CredentialPhotoModel("02", "企业营业执照", R.drawable.com_license_img,CredentialPhotoModel.PhotoStatus.prepare);
            	photoModelMap.put("02", photo5);
        	}
        	
        	CredentialPhotoModel photo6 = new CredentialPhotoModel("09", "个人在门店照", R.drawable.com_cr_as_logo_img,CredentialPhotoModel.PhotoStatus.prepare);
        	photoModelMap.put("09", photo6);
        	
        	if(mchtAppClass.equals("1")){
        		
            	CredentialPhotoModel photo7 = new CredentialPhotoModel("14", "门店内部照", R.drawable.com_in_store_img,CredentialPhotoModel.PhotoStatus.prepare);
            	photoModelMap.put("14", photo7);
            	
            	CredentialPhotoModel photo8 = new CredentialPhotoModel("15", "收银台照", R.drawable.com_cashier_img,CredentialPhotoModel.PhotoStatus.prepare);
            	photoModelMap.put("15", photo8);
            }
        	CredentialPhotoModel photo9 = new CredentialPhotoModel("16", "信用卡照", R.drawable.com_icon_credit_card_img,CredentialPhotoModel.PhotoStatus.prepare);
        	photoModelMap.put("16", photo9);
        }

        

        // The map is unmodifiable from here on. Lookups by type code still return the live model
        // objects.
        return Collections.unmodifiableMap(photoModelMap);
        
    }
	
	/**
	 * Lists type codes in the same order as the map built for the same class. For "1" that is
	 * eight codes and for other classes five. The list is mutable, and a null class throws
	 * NullPointerException at the first equals.
	 */
	public static List<String> generatePhotoModelTypeList(String mchtAppClass){
        
        List<String> photoTypeList = new ArrayList<String>();
        
        photoTypeList.add("01");
        photoTypeList.add("08");
        photoTypeList.add("13");
        
        if(mchtAppClass.equals("1")){

        	photoTypeList.add("02");
        	
        }

        photoTypeList.add("09");
        
        if(mchtAppClass.equals("1")){

        	photoTypeList.add("14");
        	photoTypeList.add("15");
        }

        photoTypeList.add("16");

        return photoTypeList;
        
    }
	
}
