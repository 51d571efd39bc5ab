// Stand-in for Aliyun OSS SDK's OSSAsyncTask: a pending upload, only kept by key here.
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask<T> {
}
