package cn.dalrovio.store;

public final class R {
}
