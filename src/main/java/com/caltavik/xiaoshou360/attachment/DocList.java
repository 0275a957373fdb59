/*
 * Builds file lists for a picker, either one directory's entries with folders first or every file
 * found recursively under two fixed folders of external storage. getAllFiles clears the dbFile
 * store, records each subfolder in it, then reads the folders back ahead of the sorted plain
 * files. The recursive listings collect into the shared doclist field, which each public listing
 * method resets before walking. ComparatorValues sorts every file list newest first.
 */
package com.caltavik.xiaoshou360.attachment;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.caltavik.xiaoshou360.util.dbFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DocList{
	
	private Context context;
	private List<File> doclist;
	private Handler handler;

	
	public DocList(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		doclist = new ArrayList<File>();
	}

	/**
	 * Returns the external storage root, or an empty string when storage is not mounted; the fixed
	 * folder paths built from it then begin at "/".
	 */
	public String getSdPath(){  
        String path = "";  
        boolean sdCardExist = Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED);  
        if (sdCardExist) {  
            path = Environment.getExternalStorageDirectory().getAbsolutePath();  
        }  
        return path;  
    }  
	
	
	public List<File> getAllFiles(String filepath){
		File file = new File(filepath);
		File[] files = file.listFiles();
		List<File> listfile = new ArrayList<File>();
		List<File> listf = new ArrayList<File>();
		dbFile dbobj = dbFile.getInstance(context);
		// The store is cleared before the null check, so a missing or unreadable directory also
		// leaves it empty.
		dbobj.dbdelete();
		if(files == null) return listfile;
		for(File f : files){
			// Only directories go to the store, and they come back in whatever order getAllFolders
			// gives; only plain files are sorted here.
			if(f.isDirectory()){
				dbobj.dbInsert(f);
			}else{
				listfile.add(f);
			}
		}
		Collections.sort(listfile,new ComparatorValues());
		listf = dbobj.getAllFolders();
		listf.addAll(listfile);
		return listf;
	}
	

	public List<File> getQQFile(){
		// Reset so results from an earlier call are not mixed in, since getDirectory appends into
		// this field.
		doclist = new ArrayList<File>();
		String strpath = getSdPath();
		
		String qq_file_img = strpath + "/tencent/QQ_images";
		File file_qq_img = new File(qq_file_img);
		getDirectory(file_qq_img);
		
		
		String qq_file_recv = strpath + "/tencent/QQfile_recv";
		File file_qq_file_recv = new File(qq_file_recv);
		getDirectory(file_qq_file_recv);
	
		Collections.sort(doclist,new ComparatorValues());
		return doclist;
	}
	
	public List<File> getWeiXinFile(){
		doclist = new ArrayList<File>();
		String strpath = getSdPath();
		
		String wx_file_img = strpath + "/tencent/MicroMsg/Download";
		File file_wx_img = new File(wx_file_img);
		getDirectory(file_wx_img);
		
		
		String wx_file_recv = strpath + "/tencent/MicroMsg/Weixin";
		File file_wx_file_recv = new File(wx_file_recv);
		getDirectory(file_wx_file_recv);
		Collections.sort(doclist,new ComparatorValues());
		return doclist;
	}
	
	/**
	 * Walks the tree depth first and appends every plain file to doclist. A missing path, or one
	 * whose listing returns null, adds nothing.
	 */
	public void getDirectory(File file){
		if(file.exists()){
			File[] files = file.listFiles();
			if(files == null) return ;
			for(int i = 0; i < files.length; i++){
				if(files[i].isDirectory()){
					String strpath = String.valueOf(files[i].getAbsoluteFile());
					getDirectory(new File(strpath));
				}else{
					doclist.add(files[i]);
				}
			}
		}
	};
	
	
	
	/**
	 * Orders files by modification time, newer first. Equal times compare as 0, so
	 * Collections.sort keeps their listing order. For example, times 200 and 100 give -1, which
	 * puts the 200 file first.
	 */
	public static final class ComparatorValues implements Comparator<File>{  
	    public int compare(File object1, File object2) {  
	        if(object1.lastModified() > object2.lastModified()){  
	            return -1;  
	        }else if(object1.lastModified() < object2.lastModified()){  
	            return 1;  
	        }else{  
	            return 0;  
	        }  
	    }  
	} 
}
