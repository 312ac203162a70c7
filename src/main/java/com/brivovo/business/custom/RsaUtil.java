/*
 * Decrypts Base64 text with an RSA private key. parsePrivateKey turns a Base64 PKCS#8 string into
 * a key, decrypt runs RSA with PKCS#1 padding over the bytes block by block, and decryptString
 * chains Base64 decoding, decrypt and conversion back to text.
 */
package com.brivovo.business.custom;

import com.brivovo.business.util.Base64Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 支付部分数据的Rsa加解密
 */
public final class RsaUtil{
    // 算法
    private static String ALGORITHM = "RSA";

    //解密数据
    public static String decryptString(String encryptStr, PrivateKey privateKey){
        byte[] encryptByte = Base64Util.decode(encryptStr);
        byte[] decryptByte = decrypt(encryptByte, privateKey);
        // A null from decrypt, which marks a failure, is returned as an empty string; bytes become
        // text in the platform default charset.
        return (decryptByte != null) ? new String(decryptByte) : "";
    }

    //解析私钥
    public static PrivateKey parsePrivateKey(String privateKeyStr) {
        try {
            try{
                //BASE64转码
                byte[] buffer = Base64Util.decode(privateKeyStr);
                //私钥编码规范
                PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
                //指定密钥算法
                KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
                return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
            }catch (NoSuchAlgorithmException e){
                // Each known failure is rethrown as a plain Exception whose message names the
                // failed step; the original exception is not attached as its cause.
                throw new Exception("无此算法");
            }catch (InvalidKeySpecException e){
                throw new Exception("私钥非法");
            }catch (NullPointerException e){
                throw new Exception("私钥数据为空");
            }
        } catch (Throwable t) {
            // sneakyThrow lets the checked Exception escape without a throws clause; the
            // RuntimeException return type only lets this line compile as a throw.
            throw RsaUtil.<RuntimeException>sneakyThrow(t);
        }
    }

    //根据私钥解密
    public static byte[] decrypt(byte[] encryptData, PrivateKey privateKey){
        try{
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Each chunk is 128 bytes, one block of a 1024-bit key. For example, 256 bytes decrypts
            // as two doFinal calls at offsets 0 and 128.
            int dataLength = encryptData.length;
            int MAX_BLOCK = 128;
            ByteArrayOutputStream bWriter = new ByteArrayOutputStream();
            int i = 0;
            // 对数据分段解密
            while (dataLength - MAX_BLOCK * i > 0) {
                byte[] decryptBytes;
                // The last block takes whatever is left, so a remainder of exactly 128 also goes
                // through the else branch with length 128.
                if (dataLength - MAX_BLOCK * i > MAX_BLOCK) {
                    decryptBytes = cipher.doFinal(encryptData, MAX_BLOCK * i,
                            MAX_BLOCK);
                } else {
                    decryptBytes = cipher.doFinal(encryptData, MAX_BLOCK * i,
                            dataLength - MAX_BLOCK * i);
                }
                bWriter.write(decryptBytes, 0, decryptBytes.length);
                i++;
            }

            //最终的解密数据
            byte[] decodeData = bWriter.toByteArray();
            // Closing a ByteArrayOutputStream has no effect, but close is declared to throw
            // IOException, hence that catch.
            bWriter.close();
            return decodeData;
        }catch (NoSuchAlgorithmException e){
            // Each caught failure is printed and then falls through to return null.
            e.printStackTrace();
        }catch (NoSuchPaddingException e){
            e.printStackTrace();
        }catch (InvalidKeyException e) {
            e.printStackTrace();
        }catch (IllegalBlockSizeException e){
            e.printStackTrace();
        }catch (BadPaddingException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

        return null;
    }

    // 不声明受检异常直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at run time, so the original Throwable is thrown unchanged,
        // whether checked or not.
        throw (T) thrown;
    }
}
