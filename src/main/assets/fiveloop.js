// Injected by MainActivity into every page that finishes loading. messageHandler acts on the
// page's first video for the control panel, and each change is reported back to the app through
// AndroidInterface.postMessage.
(function () {
  if (window.messageHandler) return;
  var loopIn = null;
  var loopOut = null;
  var fullscreenStyle = null;

  function report(message) {
    if (window.AndroidInterface) window.AndroidInterface.postMessage(message);
  }

  function watchLoop(video) {
    if (video.fiveLoopWatched) return;
    video.fiveLoopWatched = true;
    // Between the two loop points the video repeats.
    video.addEventListener('timeupdate', function () {
      if (loopOut !== null && video.currentTime >= loopOut) video.currentTime = loopIn;
    });
  }

  function rateText(video) {
    return Math.round(video.playbackRate * 100) / 100 + 'x';
  }

  window.messageHandler = function (message) {
    var video = document.querySelector('video');
    if (!video) return;
    watchLoop(video);
    switch (message) {
      case 'playVideo':
        if (video.paused) {
          video.play();
          report('play');
        } else {
          video.pause();
          report('pause');
        }
        break;
      case 'rewindVideo':
        video.currentTime = Math.max(0, video.currentTime - 5);
        report('rewind');
        break;
      case 'forwardVideo':
        video.currentTime = Math.min(video.duration || Infinity, video.currentTime + 5);
        report('forward');
        break;
      case 'changeSpeedUp':
        video.playbackRate = Math.min(4, video.playbackRate + 0.25);
        report('speedUp:' + rateText(video));
        break;
      case 'changeSpeedDown':
        video.playbackRate = Math.max(0.25, video.playbackRate - 0.25);
        report('speedDown:' + rateText(video));
        break;
      case 'repeatVideo':
        // loop in, then loop out, then cleared
        if (loopIn === null) {
          loopIn = video.currentTime;
          report('loopIn');
        } else if (loopOut === null && video.currentTime > loopIn) {
          loopOut = video.currentTime;
          video.currentTime = loopIn;
          report('loopOut');
        } else {
          loopIn = null;
          loopOut = null;
          report('loopCleared');
        }
        break;
      case 'toggleFullscreen':
        if (fullscreenStyle === null) {
          fullscreenStyle = video.getAttribute('style') || '';
          video.setAttribute('style', 'position:fixed;top:0;left:0;width:100%;height:100%;' +
            'z-index:2147483647;background:#000;object-fit:contain');
          report('fullscreenOn');
        } else {
          video.setAttribute('style', fullscreenStyle);
          fullscreenStyle = null;
          report('fullscreenOff');
        }
        break;
    }
  };
})();
