package com.unionpay.upomp.bypay;

public final class R {

}
