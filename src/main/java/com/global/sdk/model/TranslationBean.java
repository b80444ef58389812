package com.global.sdk.model;

/** Payload of event 801; the game only casts it. */
public class TranslationBean {
}
