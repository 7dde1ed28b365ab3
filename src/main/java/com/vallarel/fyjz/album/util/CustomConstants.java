/*
 * Shared constants for the album picker: an application name, the image limit of 9 and a
 * preference key for temporary images.
 */
package com.vallarel.fyjz.album.util;

public class CustomConstants {

	public static final String APPLICATION_NAME = "myApp";  
    
	// 相册最大图片数
    public static final int MAX_IMAGE_SIZE = 9;  
      
    
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";  

}
