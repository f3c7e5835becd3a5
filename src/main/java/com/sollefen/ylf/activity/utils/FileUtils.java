/*
 * Creates files and directories under the external storage root and copies an InputStream into
 * such a file. The root is read once in the constructor, and every path argument is appended to it
 * as plain text. Callers therefore pass relative paths that carry their own separators.
 */
package com.sollefen.ylf.activity.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {  
 private String SDPATH;  
   
 public String getSDPATH() {  
  return SDPATH;  
 }  
 public FileUtils() {  
  //得到当前外部存储设备的目录  
  SDPATH = Environment.getExternalStorageDirectory() + "/";  
 }  
 /** 
  * 在SD卡上创建文件 
  *  
  * @throws IOException 
  */  
 public File CreatSDFile(String fileName) throws IOException {  
  // createNewFile returns false when the file already exists. That result is ignored, so an
  // existing file is returned as is.
  File file = new File(SDPATH + fileName);  
  file.createNewFile();  
  return file;  
 }  
   
 /** 
  * 在SD卡上创建目录 
  *  
  * @param dirName 
  */  
 public File CreatSDDIR(String dirName){  
  File dir = new File(SDPATH + dirName);  
  // mkdir creates only the last path level, so a missing parent means no directory is made, and no
  // error is raised.
  dir.mkdir();  
  return dir;  
 }  
   
 /** 
  * 判断SD卡上的文件是否存在 
  */  
 public boolean isFileExist(String fileName){  
  File file = new File(SDPATH + fileName);  
  return file.exists();  
 }  
 /** 
  * 将一个InputStream里面的数据写入到SD卡中 
  */  
 public File write2SDFromInput(String path,String fileName,InputStream input){  
  File file = null;  
  OutputStream output = null;  
  try{  
   // path is joined straight to fileName, so it needs a trailing separator. For example, "dl/" and
   // "a.db" give the root plus "dl/a.db".
   CreatSDDIR(path);  
   file = CreatSDFile(path + fileName);  
   // FileOutputStream truncates any existing content before the copy.
   output = new FileOutputStream(file);  
   byte buffer [] = new byte[4 * 1024];  
   int len;  
   // Copies in 4 KB chunks until read returns -1. The input stream is left open for the caller.
   while((len = input.read(buffer))!=-1){  
    output.write(buffer, 0, len);  
   }  
   output.flush();  
  }  
  catch(Exception e){  
   // Errors are printed and null is returned, so a partly written file is never handed on.
   e.printStackTrace();  
   file = null;
  }  
  finally{  
   try{  
    output.close();  
   }  
   catch(Exception e){  
    e.printStackTrace();  
   }  
  }  
  return file;  
 }   
}
