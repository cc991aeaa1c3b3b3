package cn.dalrovio.common;

public final class R {
}
