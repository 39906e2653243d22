/*
 * Wraps one MediaRecorder for microphone capture to a raw AMR-NB file, plus a table of MediaPlayer
 * slots for playing clips back. startRecord configures and starts the shared recorder, and
 * getAmplitude polls that same recorder while it runs. stopRecord stops it, returns the output
 * path and swaps in a fresh recorder. play takes a free slot; its completion callback deletes the
 * played file, notifies JavaScript through JsbUtils and frees the slot. The byte helpers read a
 * whole file into memory or write bytes to a path, creating missing parent directories first.
 */
package org.cocos2dx.javascript;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class MyAudioRecorder {
    private final AppActivity activity;
    /**
     * Path of the recording in progress or last finished; startRecord sets it, and it is cleared
     * to null when start or stop fails.
     */
    private String outFileURL;
    /**
     * Maximum recording length in milliseconds, passed to setMaxDuration: 1000 * 15 = 15000, so 15
     * seconds.
     */
    public static final int MAX_LENGTH = 1000 * 15;
    /**
     * Player slots, where null means free; play searches from index 1, so slots 1 to 21 hold
     * players.
     */
    private final MediaPlayer[] players=new MediaPlayer[22];
    private MediaRecorder recorder;

    // Constructor
    public MyAudioRecorder(AppActivity appActivity) {
        this.activity = appActivity;
        // Created up front so that getAmplitude and startRecord have a recorder; exitRecorder may
        // later set it to null.
        recorder = new MediaRecorder();
    }

    //Read file to byte array
    private byte[] readFile(File file){
        // Returns null for a missing path or a directory, and also when reading fails.
        if(!file.isFile()){
            return null;
        }
        try (   FileInputStream fileInputStream = new FileInputStream(file);
                ByteArrayOutputStream byteAOS = new ByteArrayOutputStream()) {

            byte[] buffer = new byte[4096];
            int length = 0;
            // Copies in 4096-byte chunks until read returns -1 at end of file; a 10000-byte file
            // takes reads of 4096, 4096 and 1808 bytes.
            while ((length = fileInputStream.read(buffer)) != -1) {
                byteAOS.write(buffer, 0, length);
            }
            return byteAOS.toByteArray();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    //Write byte array to file
    public void createFileWithByte(byte[] byteArray,String path){
        File file = new File(path);
        // 获取目录
        File dir = file.getParentFile();
        // 判断是否存在，不存在则创建
        if(null!=dir&& !dir.exists()) {
            // 创建目录
            dir.mkdirs();
        }
        // Replaces any existing file; exceptions are printed and not rethrown, so the method
        // returns normally either way.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bos.write(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Destroy recorder
    public void exitRecorder() {
        if (recorder != null) {
            recorder.release();
            // With the field null, getAmplitude returns 0 and the next startRecord builds a new
            // recorder.
            recorder = null;
        }
    }
    //Get recorder amplitude
    public double getAmplitude() {
        try {
            if (recorder == null) return 0;
            // Scales the peak amplitude since the previous call by 1/2700, so a peak of 5400 gives
            // 2.0; any exception from the recorder yields 0.
            return recorder.getMaxAmplitude()/2700.0;
        }catch (Exception ignored){return 0;}
    }
    //Read file data as byte array
    public byte[] getDataByte(String path){
        File file = new File(path);
        if(file.exists()){
            return readFile(file);
        }else return null;
    }

    //Play audio file
    public void play(String path,String userId){
        int index=1;
        MediaPlayer mMediaPlayer = null;
        try {
            while (index<players.length && players[index]!=null) index++;
            // All slots busy: reuse slot 1
            if(index==players.length){
                index=1;
                if (players[index] != null) {players[index].release();}
            }
            mMediaPlayer = new MediaPlayer();
            players[index]=mMediaPlayer;
            try (FileInputStream fis = new FileInputStream(new File(path))) {
                mMediaPlayer.setDataSource(fis.getFD());
            }
            mMediaPlayer.setVolume(1,1);
            // Copied to an effectively final local so the completion lambda frees the slot this
            // player was given.
            int finalIndex = index;
            // Runs when playback ends: the played file is deleted, JavaScript gets an endRecorder
            // message carrying the user id, and then the player is released and its slot set back
            // to null.
            mMediaPlayer.setOnCompletionListener(mp -> {
                //Send end message to JS side
                try{
                    //Delete file
                    new File(path).delete();
                    JSONObject message=new JSONObject();
                    message.put("index", JsbUtils.endRecording);
                    message.put("click","endRecorder");
                    message.put("userid",userId);
                    JsbUtils.javascriptJavaBridge(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    mp.stop();
                }catch (Exception ignore){}
                mp.release();
                players[finalIndex] =null;
            });
            // prepare runs synchronously after setDataSource and must come before start; if either
            // throws, the catch releases this player and frees its slot.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e("mahjong", "play failed", e);
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                players[index] = null;
            }
        }
    }

    //Start recorder
    public void startRecord(String path) {
        try {
            // Rebuilds the recorder if exitRecorder has set it to null.
            if (recorder == null) recorder = new MediaRecorder();
            File target=new File(path);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Removes any old file at the target path before recording into it.
            if(target.exists()){
                target.delete();
            }
            // Set before prepare, so a failure while configuring or starting clears it again in
            // the catch, and stopRecord then returns an empty string.
            outFileURL=path;
            // Configure source, format, encoder and output file
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs this order: audio source, then output format, then encoder and
            // output file, then prepare and start; calling them out of order throws
            // IllegalStateException.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            // Recording ends on its own after MAX_LENGTH milliseconds.
            recorder.setMaxDuration(MAX_LENGTH);
            // Start
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            outFileURL = null;
        }
    }

    //stop recorder
    public String stopRecord() {
        if(recorder==null)return "";
        try {
            // stop throws when no valid audio was captured, for example when called right after
            // start. The recorder is released either way, and no path is returned.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            outFileURL = null;
        }
        recorder.release();
        // A fresh recorder in its initial state is ready for the configuration calls of the next
        // startRecord.
        recorder = new MediaRecorder();
        // Returns an empty string when no recording was started or captured.
        return outFileURL!=null?outFileURL:"";
    }

}
