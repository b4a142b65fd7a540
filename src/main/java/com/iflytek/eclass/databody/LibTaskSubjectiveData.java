/*
 * Subjective task answered with pictures. The attachments become a list of files and a matching
 * list of file names, built in the same order.
 */
package com.iflytek.eclass.databody;

import com.iflytek.eclass.models.FeedAttachmentModel;

import java.io.File;
import java.util.ArrayList;

// 库 任务中的主观题, 以图片作答
public class LibTaskSubjectiveData extends LibTaskBaseData
{
	public ArrayList<FeedAttachmentModel> mAttachList;	// 作答的图片
	public String mRightAnswer;							// 参考答案

	@Override
	public int getType() {
		return SUBJECTIVE;
	}

	public ArrayList<File> getAttachFileList() {
		ArrayList<File> files = new ArrayList<File>();
		// A null attachment list yields an empty file list rather than null.
		if (mAttachList != null) {
			for (FeedAttachmentModel attach : mAttachList) {
				// Treats downloadUrl as a path on this device, which holds for local attachments
				// made with the path constructor.
				files.add(new File(attach.getDownloadUrl()));
			}
		}
		return files;
	}

	// 每个文件的名称, 与 getAttachFileList 一一对应
	public ArrayList<String> getAttachFileInfoList() {
		ArrayList<String> infos = new ArrayList<String>();
		// Built from getAttachFileList, so the names line up with the files by index.
		for (File file : getAttachFileList()) {
			infos.add(file.getName());
		}
		return infos;
	}
}
