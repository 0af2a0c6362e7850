package com.telririx.svxconnect.pocshare;
