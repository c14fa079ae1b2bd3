/*
 * Offers one shared helper for file work on Android: copying, renaming, testing, creating and
 * deleting paths on local storage, reading and writing whole files as UTF-8 text, and pulling data
 * out of APK assets, manifest meta-data and the main OBB expansion file. Callers reach it through
 * getInstance. Each public method checks its arguments, logs through ChuckLogMgr and returns an
 * empty, false, zero or null result instead of throwing, except copyFileByAllFile. Recursive copy
 * and delete helpers call makeDir, isExists and deleteFileAndDir. saveFileByCopy and getFileSize
 * keep their streams in instance fields, so those fields hold whatever the latest such call
 * opened.
 */
package com.ck.lib.tool.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.ck.lib.tool.CKDeviceInfoMgr;
import com.ck.lib.tool.ChuckLogMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public final class CKFileMgr
{
	// 静态单例
	private static CKFileMgr _m_cInstance = new CKFileMgr();
	
	// 私有变量
	private FileOutputStream _m_fileOutputStream = null;
	private FileInputStream _m_fileInputStream = null;
	
	//公共接口
	//////////////////////////////////////////////////////////////////////////
	// Public
	//////////////////////////////////////////////////////////////////////////
	
	public static CKFileMgr getInstance()
	{
		// The field is already built when the class loads, so this branch only runs if the field
		// has somehow become null; otherwise every caller gets the same object.
		if ( null == _m_cInstance )
		{
			_m_cInstance = new CKFileMgr();
		}
		
		return _m_cInstance;
	}
	
	/**
	 * 公共接口： 保存一个文件，从一个路径复制到另一个路径
	 * 
	 * @param _oldFilePath
	 * @param _newFilePath
	 * */
	public void saveFileByCopy(String _oldFilePath, String _newFilePath){
		
		// Any null or empty path logs and returns before touching the file system.
		if (null == _oldFilePath || _oldFilePath.isEmpty () || null == _newFilePath || _newFilePath.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr saveFileByCopy接口失败，" +
					"null == _oldFilePath || _oldFilePath.isEmpty () || null == _newFilePath || _newFilePath.isEmpty () return" );
			return;
		}
		
		try {
			File oldfile = new File(_oldFilePath);
			// A missing source file makes the method return quietly, with no log and no target
			// file created.
			if(oldfile.exists()){
				InputStream inStream = new FileInputStream(_oldFilePath);
				// The output stream goes into the shared field, not a local, so a later call on
				// the singleton replaces it.
				_m_fileOutputStream = new FileOutputStream(_newFilePath);
				byte[] buffer = new byte[1444];
				int byteread = 0;

				try {
					while ((byteread = inStream.read(buffer)) != -1) {
						_m_fileOutputStream.write(buffer, 0, byteread);
					}
				} finally {
					inStream.close();
					_m_fileOutputStream.close();
				}
			}
			
		} catch (Exception e) {
            e.printStackTrace();
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr saveFileByCopy接口失败，异常：", e.toString () );
		}
	}

	/**
	 * 公共接口：重命名文件名字
	 * 
	 * @param _oldName
	 * @param _newName
	 * */
	public void renameFile(String _oldName , String _newName){
		
		if (null == _oldName || _oldName.isEmpty () || null == _newName || _newName.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr saveFileByCopy接口失败，" +
					"null == _oldName || _oldName.isEmpty () || null == _newName || _newName.isEmpty () return" );
			return;
		}
		// Relies on File.renameTo, whose boolean result is not checked, so the caller cannot tell
		// whether the rename happened.
		File oleFile = new File(_oldName);
		File newFile = new File( _newName);
		
		oleFile.renameTo(newFile);
	}

	/**
	 * 公共接口：判断文件是否存在
	 * 
	 * @param _filePath
	 * */
	public boolean isExists(String _filePath){
		
		// Returns false both for bad input and for a path that does not exist, so the two cases
		// look the same to the caller.
		if (null == _filePath || _filePath.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr saveFileByCopy接口失败，" +
					"null == _filePath || _filePath.isEmpty () return" );
			return false;
		}
		
		try {
			File f = new File(_filePath);
			if(f.exists()){
				return true;
			}
		} catch (Exception e) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr saveFileByCopy接口失败，异常：", e.toString () );
		}
		
		return false;
	}
	
	/**
	 * 公共接口：创建文件夹
	 * 
	 * @param _fileDirPath
	 * */
	public void makeDir(String _fileDirPath){
		
		if (null == _fileDirPath || _fileDirPath.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr makeDir接口失败，" +
					"null == _fileDirPath || _fileDirPath.isEmpty () return" );
			return;
		}
		
		try {
			File f = new File(_fileDirPath);
			// mkdirs also creates any missing parent folders; an existing path, whether file or
			// folder, is left as it is.
			if(!f.exists()){
				f.mkdirs();
			}
		} catch (Exception e) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr makeDir接口失败，e:", e.toString () );
		}
	}

	/**
	 * 公共接口：把_content字符串信息写到SD卡文件上
	 * 
	 * @param _fileName ：文件名字
	 * @param _content : 写入文件的信息
	 * */
	public boolean writeFileToSDCard(String _fileName, String _content){
		
		if (null == _fileName || _fileName.isEmpty () || null == _content || _content.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr writeFileToSDCard接口失败，" +
					"null == _fileName || _fileName.isEmpty () || null == _content || _content.isEmpty () return" );
			return false;
		}
		
		boolean bFlag = false;
		try {

			// 如果文件的名字里面包含目录，则先创建目录
			if (_fileName.lastIndexOf ( "/" ) > 0) {
				String filePath = _fileName.substring ( 0, _fileName.lastIndexOf ( "/" ) );
				makeDir ( filePath );
			}

			File file = new File( _fileName );

			// An existing file is overwritten from the start, because FileOutputStream opens
			// without append.
			if( file.exists() || file.createNewFile()){
				FileOutputStream fos = new FileOutputStream( file );
				// getBytes uses the platform default charset, while the read methods here decode
				// as UTF-8.
				byte[] bytes = _content.getBytes();
				fos.write( bytes );
				fos.close();
				bFlag = true;
			}
		} catch (FileNotFoundException e) {
            e.printStackTrace ();
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr writeFileToSDCard接口失败，e:", e.toString () );
		} catch (IOException e) {
            e.printStackTrace ();
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr writeFileToSDCard接口失败，e:", e.toString () );
		}

		return bFlag;
	}
	
    /**
     * 公共接口：读取SD卡文件
     * 
     * @param _fileName : 读取的文件名字
     * */
    public String readFileForSDCard(String _fileName)
    {
		if (null == _fileName || _fileName.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr readFileForSDCard接口失败，" +
					"null == _fileName || _fileName.isEmpty () return" );
			return "";
		}
		String result = "";

        try {

            File file = new File(_fileName);
            // A missing file is logged and the method returns the initial "" rather than throwing.
            if (!file.exists()) {
                ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr readFileForSDCard接口失败，读取SD卡文件失败,文件不存在,fileName：", _fileName );
            }else {
				FileInputStream fis = new FileInputStream(file);
				// The buffer is sized from available() and filled by a single read, then decoded
				// as UTF-8. An empty file therefore gives "".
				int length = fis.available();
				byte [] buffer = new byte[length];
				fis.read(buffer);

				result = org.apache.http.util.EncodingUtils.getString(buffer, "UTF-8");

				fis.close();
            }

        } catch (FileNotFoundException e) {
            ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr readFileForSDCard接口失败，读取SD卡文件失败，fileName：", _fileName , " 异常： " , e.toString());
            e.printStackTrace ();
        } catch (IOException e) {
            ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr readFileForSDCard接口失败，读取SD卡文件失败，fileName：", _fileName , " 异常： " , e.toString ());
            e.printStackTrace ();
        }

        return result;  
    }
    
    /**
     * 公共接口：删除文件或者夹
     * 
     * @param _filePath : 文件路径
     * @param _isDeleteAll : 是否删除所有文件 true 会递归删除内部所有文件（供删除文件使用），只删除当前文件夹（供删除目录使用）
     * */
    public void deleteFileAndDir(String _filePath, boolean _isDeleteAll )
    {
		if (null == _filePath || _filePath.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr deleteFileAndDir接口失败，" +
					"null == _filePath || _filePath.isEmpty () return" );
			return ;
		}
		
		// Returns early for a missing path, so the recursion below only visits entries that still
		// exist.
		if (!isExists(_filePath)) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr deleteFileAndDir接口失败，判断文件路径不存在 ：" , _filePath);
	        return ;
		}
		
        if (TextUtils.isEmpty(_filePath)) {
            return;
        }
        File file = new File(_filePath);
        // With false, the call removes a single file, or a folder only when it has no entries; a
        // non-empty folder is left untouched.
        if (!_isDeleteAll) {
            if (file.isDirectory()) {
                if (file.listFiles().length == 0) { // 文件夹为空，才删除
                    file.delete();
                }
            } else {
                file.delete();
            }
        } else {
			// With true, the recursion removes only files. For a/b.txt and a/c/d.txt, both files
			// are deleted while a and a/c remain.
			if (file.isDirectory()) { // 处理目录，文件夹本身保留
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFileAndDir(files[i].getAbsolutePath (), true);
				}
			} else {
				file.delete();
			}
        }
    }
    
    /**
     * 公共接口：获取文件大小
     * 
     * @param _filePath : 文件路径
     * */
    public long getFileSize(String _filePath)
    {
		if (null == _filePath || _filePath.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr getFileSize接口失败，" +
					"null == _filePath || _filePath.isEmpty () return" );
			return 0;
		}
		
		long size = 0;
		
		File file = new File(_filePath);
		if( file.exists()){
			try {
				// The size comes from available() on a freshly opened stream, and 0 is returned
				// for missing files or read errors.
				_m_fileInputStream = new FileInputStream( file );
				size = _m_fileInputStream.available();
				_m_fileInputStream.close();
			} catch (IOException e) {
                e.printStackTrace ();
				ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr getFileSize接口失败，异常：", e.toString () );
			}				
		}else{
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr getFileSize接口失败，文件不存在 _filePath：", _filePath );
		}
		
		return size;
    }

    /**
     * 公共接口：从一个目录复制所有内容到另一个目录
	 * @param _oldPath : 需要复制的文件夹 （复制文件夹里面的所有文件，不是复制指定文件夹）
	 * @param _newPath ：复制到的文件夹
     * */
    public void copyFileByAllFile(String _oldPath, String _newPath) throws IOException
    {
		if (null == _oldPath || _oldPath.isEmpty () || null==_newPath || _newPath.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr copyFileByAllFile接口失败，" +
					"null == _oldPath || _oldPath.isEmpty () || null==_newPath || _newPath.isEmpty () return" );
			return;
		}
		
        makeDir(_newPath);
        File oldDir = new File(_oldPath);
        // list() returns null when _oldPath is not a readable folder, which is turned into the
        // exception below.
        String file[] = oldDir.list();
        if (null == file) {
            throw new FileNotFoundException(_oldPath);
        }
        File temp = null;
        for (int i = 0; i < file.length; i++) {
            // Avoids a doubled separator: "/x" and "/x/" both give "/x/a.txt" for entry a.txt.
            if (_oldPath.endsWith(File.separator)) {
                temp = new File(_oldPath + file[i]);
            } else {
                temp = new File(_oldPath + File.separator + file[i]);
            }

            if (temp.isFile()) {
                FileInputStream input = new FileInputStream(temp);
                // The target name always uses "/", and the target folder was created by makeDir at
                // the top of this call.
                FileOutputStream output = new FileOutputStream(_newPath + "/" + temp.getName());
                byte[] b = new byte[1024 * 5];
                int len;
                while ((len = input.read(b)) != -1) {
                    output.write(b, 0, len);
                }
                output.flush();
                output.close();
                input.close();
            }
            if (temp.isDirectory()) {
                // Each subfolder is copied by recursion, which creates the matching target folder
                // before copying its contents.
                copyFileByAllFile(_oldPath + "/" + file[i], _newPath + "/" + file[i]);
            }

        }

    }

	/**
	 * 公共接口：从Assets路径读取文件
	 * */

	public String readFileForAssets(Context _context, String _fileName){

		if ( null == _context || null == _fileName || _fileName.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr readFileForAssets接口失败，" +
					"_context == null || _fileName == null || _fileName.isEmpty () return" );
			return "";
		}

		String result = "";

		InputStream in = null;

		try {
			in = _context.getResources().getAssets().open(_fileName);
			// As in readFileForSDCard, the whole asset is read into a buffer sized from
			// available() and decoded as UTF-8.
			int lenght = in.available();
			byte [] buffer = new byte[lenght];
			in.read(buffer);

			result = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace ();
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr readFileForAssets接口失败，异常：", e.toString () );
		}

		return result;
	}

	/**
	 * 公共接口：从 AndroidManifest 读取信息
	 * */
	public String readFileForAndroidManifest(Context _context, String _KeyStr, boolean _isIntType){

		if ( null == _context || null == _KeyStr || _KeyStr.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr readFileForAndroidManifest接口失败，" +
					"_context == null || _KeyStr == null || _KeyStr.isEmpty () return" );
			return "";
		}

		String result = "";

		try {

			// GET_META_DATA is required; without it the application info carries no metaData
			// bundle.
			ApplicationInfo ap = _context.getPackageManager ().getApplicationInfo ( _context.getPackageName (),
					PackageManager.GET_META_DATA);

			if( _isIntType ){
				// Bundle.getInt gives 0 for a missing key, so an absent integer entry reads as
				// "0".
				result = String.valueOf ( ap.metaData.getInt ( _KeyStr ) );
			}else{
				// Bundle.getString gives null for a missing key, so this branch can return null
				// instead of "". If the app has no meta-data at all, the exception is caught and
				// "" is returned.
				result = ap.metaData.getString ( _KeyStr );
			}

		} catch (Exception e) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr readFileForAndroidManifest接口失败，异常：", e.toString () );
		}

		return result;
	}


	/**
	 * 公共接口：获取 OBB 文件路径
	 * */
	public String GetOBBFilePath ( Context _context ){

		if ( null == _context ){
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr GetOBBFilePath接口失败，_context == null return" );
			return "";
		}

		String obbPath = "";
		String obbName;

		// Builds the standard main expansion name, for example version code 12 gives
		// "main.12.<package>.obb".
		obbName = "main." + CKDeviceInfoMgr.getInstance ().getAppVersionCode ( _context ) + "." + _context.getPackageName () + ".obb";
		ChuckLogMgr.getInstance ().log ( "调用 CKFileMgr GetOBBFilePath接口 obbName:" , obbName );

		//无法获取OBB目录时返回为null
		if( null == _context.getObbDir () ){
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr GetOBBFilePath接口 SDK 无法获得Obb路径" );
			return "";
		}

		// Only when the file is really present does the method return a path; otherwise "" tells
		// the caller there is no OBB.
		if ( !isExists ( _context.getObbDir ().getPath () + "/" + obbName ) ) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr GetOBBFilePath接口 SDK判断OBB文件不存在 :", _context.getObbDir ().getPath () + "/" + obbName );
			return "";
		}

		obbPath = "jar:file://" + _context.getObbDir ().getPath () + "/" + obbName + "!/assets/";

		ChuckLogMgr.getInstance ().log ( "调用 CKFileMgr GetOBBFilePath接口 获取OBB文件路径：" + obbPath );

		return obbPath;
	}

	/**
	 * 公共接口：从Obb文件里面读取文件
	 * */
	public InputStream readyFileForOBBFile(Context _context, String _filePath){

		if ( null == _context || null == _filePath || _filePath.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr readyFileForOBBFile接口失败，" +
					"_context == null || _filePath == null || _filePath.isEmpty () return" );
			return null;
		}

		InputStream stream = null;

		try{
			//最后获取ZipResourceFile的方式都是通过APKExpansionSupport工具类，其中一个参数是当前程序的versionCode
			//获取版本号
			int versionCode = CKDeviceInfoMgr.getInstance ().getAppVersionCode ( _context );
			// The app's version code is passed as the main version and 0 as the patch version, so
			// only the main expansion file is opened.
			ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile ( _context, versionCode, 0 );

			// _filePath is the entry name inside the zip. The returned stream belongs to the
			// caller, who must close it; null means the lookup failed.
			stream = expansionFile.getInputStream( _filePath );
		} catch (IOException e) {
			e.printStackTrace ();
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr readyFileForOBBFile接口失败，异常：", e.toString () );
		}

		return stream;
	}

	/**
	 * 公共接口：拷贝OBB里面的文件
	 * */
	public void copyFilesForOBB(Context _context, String assetsPath, String newPath) {

		if ( null == _context || null == assetsPath || assetsPath.isEmpty () || null == newPath || newPath.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr copyFilesForOBB接口失败，" +
					"_context == null || assetsPath == null || assetsPath.isEmpty () || newPath == null || newPath.isEmpty () return" );
			return ;
		}

		InputStream stream = null;

		try {
			// Reuses readyFileForOBBFile, so a null stream here covers bad input, a missing OBB
			// and an IOException while opening it.
			stream = readyFileForOBBFile( _context, assetsPath );

			if(stream != null){
				// newPath must be a file path whose parent folder already exists; otherwise
				// FileNotFoundException is caught and logged below.
				FileOutputStream fos = new FileOutputStream(new File(newPath));
				byte[] buffer = new byte[2048];
				int byteCount = 0;
				while ((byteCount = stream.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				stream.close();
				fos.close();
			}else{
				ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr copyFilesForOBB接口失败，" +
						" 拷贝OBB里面的文件失败：读取OBB里面文件失败 assetsPath=" + assetsPath );
			}

		} catch (FileNotFoundException e) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr copyFilesForOBB接口失败，" +
					" 拷贝OBB里面的文件异常：" + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr copyFilesForOBB接口失败，" +
					" 拷贝OBB里面的文件异常：" + e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * 公共接口：拷贝Assets里面的文件
	 * */
	public void copyFilesForAssets(Context context, String oldPath, String newPath) {

		if ( null == context || null == oldPath || oldPath.isEmpty () || null == newPath || newPath.isEmpty ()) {
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr copyFilesForAssets接口失败，" +
					"_context == null || oldPath == null || oldPath.isEmpty () || newPath == null || newPath.isEmpty () return" );
			return ;
		}

		try {
			// 检测是否为目录或者文件
			File newFile = new File(newPath);
			// A path that does not exist also counts as not a folder, so it is treated as a target
			// file: any old file is removed and its parent folders are created.
			if (!newFile.isDirectory()) {
				// 不是目录则先删除旧文件，再创建目标文件所在目录
				deleteFileAndDir(newPath, false);
				// 如果文件的名字里面包含目录，则先创建目录
				if (newPath.lastIndexOf("/") > 0) {
					String filePath = newPath.substring(0, newPath.lastIndexOf("/"));
					makeDir(filePath);
				}
			} else {
				// 目录不存在则创建目录
				makeDir(newPath);
			}

			// 列出当前assets根的相对path下的文件名
			String[] fileNames = context.getAssets().list(oldPath);
			// 大于零说明是文件夹
			if (fileNames.length > 0) {
				// 直接在newPath目录下创建oldPath文件夹
				File file = new File(newPath);
				file.mkdirs();
				// 递归
				for (String fileName : fileNames) {
					copyFilesForAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
				}
				// 等于零是文件
			} else {
				// Reached for single files. A name that is neither a file nor a folder makes open
				// throw, and the outer catch logs it.
				InputStream is = context.getAssets().open(oldPath);
				FileOutputStream fos = new FileOutputStream(new File(newPath));
				byte[] buffer = new byte[2048];
				int byteCount = 0;
				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				is.close();
				fos.close();
			}
		}catch( Exception e ) {
			e.printStackTrace ();
			ChuckLogMgr.getInstance ().logError ( "调用 CKFileMgr copyFilesForAssets接口失败，" +
					"copyFilesForAssets Exception ", e.toString () );
		}
	}

}
